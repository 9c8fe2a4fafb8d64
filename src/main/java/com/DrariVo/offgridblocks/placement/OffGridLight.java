package com.DrariVo.offgridblocks.placement;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3612;
import net.minecraft.class_6089;

/**
 * Provides a light-emitting cell in the real-world grid for off-grid blocks
 * whose represented state has a non-zero {@link class_2680#method_26213 luminance}.
 * <p>
 * The proxy is a light block whose level is the represented state's luminance,
 * waterlogged if the replaced cell held water.
 */
public final class OffGridLight {

    private OffGridLight() {}

    /**
     * Plant a world-grid light proxy block at the off-grid cell's centre.
     * Returns the allocated cell, or {@code null} if the represented state
     * does not emit light OR the target cell is already occupied with a
     * non-replaceable block.
     */
    public static class_2338 placeFor(class_3218 world, class_2680 state,
                                      double centerX, double centerY, double centerZ) {
        int luminance = state.method_26213();
        // Non-emitting states get no proxy, so callers treat null as "nothing to remove later".
        if (luminance <= 0) return null;

        class_2338 pos = class_2338.method_49637(centerX, centerY, centerZ);
        class_2680 existing = world.method_8320(pos);
        // Only air or replaceable cells are overwritten; a solid block at the centre means no
        // light rather than destroying it.
        if (!existing.method_26215() && !existing.method_45474()) return null;

        // Luminance is clamped to 15, the highest level the light block accepts; the waterlogged
        // flag copies whether the replaced cell held a water source.
        class_2680 light = class_2246.field_31037.method_9564()
                .method_11657(class_6089.field_31187, Math.min(15, luminance))
                .method_11657(class_6089.field_31188,
                        existing.method_26227().method_33659(class_3612.field_15910)
                );
        world.method_8652(pos, light, 3);
        return pos;
    }

    /**
     * If the cell still holds the light block, replace it with water if it
     * was waterlogged, or with air otherwise.
     */
    public static void remove(class_3218 world, class_2338 pos) {
        if (pos == null) return;
        class_2680 state = world.method_8320(pos);
        // Only our own light block is cleared; if something else now occupies the cell it is left
        // untouched.
        if (state.method_27852(class_2246.field_31037)) {
            boolean waterlogged = state.method_11654(class_6089.field_31188);
            world.method_8652(pos,
                    waterlogged ? class_2246.field_10382.method_9564()
                                : class_2246.field_10124.method_9564(), 3);
        }
    }
}
