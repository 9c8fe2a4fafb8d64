/*
 * Mixin invoker that lets mod code call the Display entity's private transformation setter by
 * casting the entity to this interface.
 */
package com.DrariVo.offgridblocks.mixin;

import net.minecraft.class_4590;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Opens the Display entity's private transformation setter. */
@Mixin(class_8113.class)
public interface DisplayEntityAccessor {
    @Invoker("method_48849")
    void offgridblocks$setTransformation(class_4590 transformation);
}
