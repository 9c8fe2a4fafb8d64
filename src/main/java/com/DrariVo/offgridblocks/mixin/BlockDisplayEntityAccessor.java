package com.DrariVo.offgridblocks.mixin;

import net.minecraft.class_2680;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Opens the Block Display entity's private block state setter. */
@Mixin(class_8113.class_8115.class)
public interface BlockDisplayEntityAccessor {
    @Invoker("method_48883")
    void offgridblocks$setBlockState(class_2680 state);
}
