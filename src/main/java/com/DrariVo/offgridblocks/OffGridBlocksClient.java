package com.DrariVo.offgridblocks;

import com.DrariVo.offgridblocks.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_6344;

/** Client entrypoint: the hitbox entity draws nothing; its Block Display draws the model. */
public class OffGridBlocksClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.OFF_GRID_BLOCK, class_6344::new);
    }
}
