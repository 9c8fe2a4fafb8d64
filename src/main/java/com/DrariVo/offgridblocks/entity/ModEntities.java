/*
 * Builds the single off-grid block entity type, a 1 by 1 box, and puts it in the entity registry
 * under the mod's namespace when register runs at start-up.
 */
package com.DrariVo.offgridblocks.entity;

import com.DrariVo.offgridblocks.OffGridBlocks;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** The mod's entity types. */
public final class ModEntities {

    /**
     * The type is built when the class loads, but it is only reachable by id after register().
     */
    public static final class_1299<OffGridBlockEntity> OFF_GRID_BLOCK =
            class_1299.class_1300.<OffGridBlockEntity>method_5903(OffGridBlockEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.0f)
                    .method_5905("off_grid_block");

    private ModEntities() {}

    public static void register() {
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60655(OffGridBlocks.MOD_ID, "off_grid_block"), OFF_GRID_BLOCK);
    }
}
