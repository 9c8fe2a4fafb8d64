/*
 * Reserves two out-of-the-way block regions and places and removes real blocks in them. allocate
 * scans a fixed grid of slots for the first air position, clears the gap cells around it, sets a
 * barrier under it and places the state. allocateMirror instead maps a grid cell to one fixed
 * position by wrapping its coordinates. free and isShadowPos recognise positions in either region,
 * and both allocators load the needed chunks before touching blocks. No allocation table is kept:
 * whether a slot is taken is read back from the world itself.
 */
package com.DrariVo.offgridblocks.placement;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Places real blocks in reserved regions far from the playable world.
 * <ul>
 *   <li>The slot region sits at y=200 next to the world border: 16x64x16 slots, with one empty block between slots on every
 *       axis, each slot resting on a barrier.</li>
 *   <li>The mirror region maps every grid cell to one position by wrapping its coordinates into the region's size.</li>
 * </ul>
 */
public final class ShadowBlockArea {
    private static final Logger LOG = LoggerFactory.getLogger("OffGridBlocks/Shadow");

    /** Slot region's origin corner (slot 0). */
    private static final int ORIGIN_X = 30_000_000 - 32;
    private static final int ORIGIN_Y = 200;
    private static final int ORIGIN_Z = 30_000_000 - 32;

    /** Slots laid out WIDTH (X) x HEIGHT (Y) x DEPTH (Z). */
    private static final int WIDTH  = 16;
    private static final int HEIGHT = 64;
    private static final int DEPTH  = 16;

    /** Spacing between slots: every other block on each axis is left empty. */
    private static final int SPACING = 2;

    /** Total slots. */
    private static final int MAX_SLOTS = WIDTH * HEIGHT * DEPTH;

    /** Mirror region's origin corner and size. */
    private static final int MIRROR_ORIGIN_X = 30_000_000 - 10_000;
    private static final int MIRROR_ORIGIN_Y = 64;
    private static final int MIRROR_ORIGIN_Z = 30_000_000 - 10_000;
    /**
     * With these sizes, grid cells whose coordinates differ by a multiple of 256 on X or Z, or 128
     * on Y, share one mirror position, and a later placement overwrites the earlier block there.
     */
    private static final int MIRROR_SX = 256;
    private static final int MIRROR_SY = 128;
    private static final int MIRROR_SZ = 256;

    private ShadowBlockArea() {}

    /** The mirror-region position for a grid cell: each coordinate wrapped into the region's size. Pure mapping -- no state. */
    public static class_2338 mirrorPos(class_2338 gridCell) {
        // floorMod keeps negative cells inside the region: x = -1 gives floorMod(-1, 256) = 255,
        // so the result is MIRROR_ORIGIN_X + 255, where plain % would give -1 and fall outside.
        return new class_2338(
            MIRROR_ORIGIN_X + Math.floorMod(gridCell.method_10263(), MIRROR_SX),
            MIRROR_ORIGIN_Y + Math.floorMod(gridCell.method_10264(), MIRROR_SY),
            MIRROR_ORIGIN_Z + Math.floorMod(gridCell.method_10260(), MIRROR_SZ));
    }

    /**
     * Places {@code state} at the grid cell's mirror position, forcing its chunk loaded and putting a barrier under it if that
     * spot is air. Returns the mirror position.
     */
    public static class_2338 allocateMirror(class_3218 world, class_2680 state, class_2338 gridCell) {
        class_2338 pos = mirrorPos(gridCell);
        // Both chunk calls use chunk coordinates (block coordinate >> 4) and run before any read
        // or write, so the air check below reads the loaded chunk.
        world.method_17988(pos.method_10263() >> 4, pos.method_10260() >> 4, true);
        world.method_8402(pos.method_10263() >> 4, pos.method_10260() >> 4, class_2806.field_12803, true);
        // The barrier is added only when the spot below is air, so an existing non-air block
        // beneath is left in place.
        if (world.method_8320(pos.method_10074()).method_26215()) {
            world.method_8652(pos.method_10074(), class_2246.field_10499.method_9564(), 2);
        }
        world.method_8652(pos, state, 3);
        return pos;
    }

    /** Whether {@code pos} falls inside the mirror region (does NOT require an actual block at it). */
    private static boolean isMirrorPos(class_2338 pos) {
        // Each offset must fall in [0, size), exactly the range mirrorPos produces, so every
        // mirrorPos result passes this test.
        int dx = pos.method_10263() - MIRROR_ORIGIN_X;
        int dy = pos.method_10264() - MIRROR_ORIGIN_Y;
        int dz = pos.method_10260() - MIRROR_ORIGIN_Z;
        return dx >= 0 && dx < MIRROR_SX && dy >= 0 && dy < MIRROR_SY && dz >= 0 && dz < MIRROR_SZ;
    }

    /**
     * Allocates a free slot for {@code state} and places its block there. Returns the slot position, or null if the shadow
     * region is full.
     */
    public static class_2338 allocate(class_3218 world, class_2680 state) {
        // Chunks are loaded first so the air checks read real blocks; a slot counts as free only
        // because its position is air, so a freed slot is reused by the next call.
        ensureLoaded(world);
        // Slots are tried in index order, so allocation is first-fit and can take up to MAX_SLOTS
        // = 16,384 reads when the region is nearly full.
        for (int slot = 0; slot < MAX_SLOTS; slot++) {
            class_2338 pos = indexToPos(slot);
            if (world.method_8320(pos).method_26215()) {
                // clear the 3x3x3 shell around the slot before the block goes in
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) continue;
                            class_2338 neighbor = pos.method_10069(dx, dy, dz);
                            // the cell above is the barrier of the slot above while that slot is taken
                            if (dx == 0 && dy == 1 && dz == 0 && !world.method_8320(neighbor.method_10084()).method_26215()) continue;
                            if (!world.method_8320(neighbor).method_26215()) {
                                world.method_8652(neighbor, class_2246.field_10124.method_9564(), 2);
                            }
                        }
                    }
                }
                // barrier under the slot
                world.method_8652(pos.method_10074(), class_2246.field_10499.method_9564(), 2);
                world.method_8652(pos, state, 2);
                return pos;
            }
        }
        // Reached only when all 16,384 slot positions hold a non-air block; callers get null and
        // must handle it.
        LOG.warn("Off-grid shadow region full ({} slots). Cannot allocate new BlockEntity-backed block.", MAX_SLOTS);
        return null;
    }

    /** Removes the block at {@code pos} and the barrier under it, if {@code pos} lies in the slot or mirror region. */
    public static void free(class_3218 world, class_2338 pos) {
        // Null or out-of-region positions return without touching the world, so calling this with
        // an unrelated position does nothing.
        if (pos == null || !isShadowPos(pos)) return;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // The block below is cleared only when it is a barrier, so any other block under the
        // position survives.
        if (world.method_8320(pos.method_10074()).method_27852(class_2246.field_10499)) {
            world.method_8652(pos.method_10074(), class_2246.field_10124.method_9564(), 3);
        }
    }

    /**
     * Whether {@code pos} falls inside the mirror region, or inside the slot region's X/Z footprint (does NOT require an actual
     * block at it).
     */
    public static boolean isShadowPos(class_2338 pos) {
        if (isMirrorPos(pos)) return true;
        // Unlike the mirror test, Y is not checked: any height inside the 32 x 32 footprint (WIDTH
        // * SPACING by DEPTH * SPACING) counts.
        int dx = pos.method_10263() - ORIGIN_X;
        int dz = pos.method_10260() - ORIGIN_Z;
        return dx >= 0 && dx < WIDTH * SPACING && dz >= 0 && dz < DEPTH * SPACING;
    }

    private static class_2338 indexToPos(int i) {
        // Index runs X fastest, then Z, then Y: i = 300 gives x = (300 % 16) * 2 = 24, z = ((300 /
        // 16) % 16) * 2 = 4, y = (300 / 256) * 2 = 2; the last slot, 16383, sits at ORIGIN_Y +
        // 126.
        int x = (i % WIDTH) * SPACING;
        int z = ((i / WIDTH) % DEPTH) * SPACING;
        int y = (i / (WIDTH * DEPTH)) * SPACING;
        return new class_2338(ORIGIN_X + x, ORIGIN_Y + y, ORIGIN_Z + z);
    }

    /** Forces the slot region's chunks loaded. */
    public static void ensureLoaded(class_3218 world) {
        int minChunkX = ORIGIN_X >> 4;
        int minChunkZ = ORIGIN_Z >> 4;
        // The upper bound uses the footprint's last block, so ORIGIN_X = 29,999,968 gives chunk
        // 1,874,998 and ORIGIN_X + 31 gives 1,874,999, a 2 x 2 chunk square.
        int maxChunkX = (ORIGIN_X + WIDTH * SPACING - 1) >> 4;
        int maxChunkZ = (ORIGIN_Z + DEPTH * SPACING - 1) >> 4;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                world.method_17988(cx, cz, true);
                world.method_8402(cx, cz, class_2806.field_12803, true);
            }
        }
    }
}
