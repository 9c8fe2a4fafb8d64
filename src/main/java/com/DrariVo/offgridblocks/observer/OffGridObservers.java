package com.DrariVo.offgridblocks.observer;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2426;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * Delivers block changes at a grid cell to nearby off-grid Observer entities.
 */
public final class OffGridObservers {

    private static final double RANGE = 2.0;
    /** Minimum alignment of observer facing with direction-to-cell to register a pulse. */
    private static final double FACING_DOT = 0.45;

    private OffGridObservers() {}

    /**
     * Pulse every off-grid Observer within {@link #RANGE} blocks of {@code cell}
     * that faces towards it. Only entities whose represented state is an
     * {@link class_2426 observer} are considered.
     */
    public static void notifyChange(class_3218 world, class_2338 cell) {
        // The search box reaches 2 blocks beyond each face of the cell, so an observer whose
        // hitbox overlaps a 5x5x5 region around the cell is a candidate.
        class_238 near = new class_238(cell).method_1014(RANGE);
        class_243 cellCenter = class_243.method_24953(cell);

        for (OffGridBlockEntity obs : world.method_8390(
                OffGridBlockEntity.class, near,
                e -> e.getRepresentedState().method_26204() instanceof class_2426)) {

            class_243 toCell = cellCenter.method_1020(obs.method_5829().method_1005());
            // An observer centred on the cell itself has no direction to it; normalizing a
            // near-zero vector would give no usable facing test.
            if (toCell.method_1027() < 1e-4) continue;
            // Dot product of two unit vectors is the cosine of the angle between them, so 0.45
            // accepts observers facing within roughly 63 degrees of the cell.
            if (obs.getObserverFacing().method_1026(toCell.method_1029()) > FACING_DOT) {
                obs.fireObserverPulse(world);
            }
        }
    }
}
