/*
 * Stand-in for Minecraft's entity.decoration.DisplayEntity and its BlockDisplayEntity. The Mixin
 * runtime isn't here, so these classes implement the mod's DisplayEntityAccessor and
 * BlockDisplayEntityAccessor themselves, each calling its own private setter, as the mixins do in
 * the game.
 */
package net.minecraft;

import com.DrariVo.offgridblocks.mixin.BlockDisplayEntityAccessor;
import com.DrariVo.offgridblocks.mixin.DisplayEntityAccessor;

public abstract class class_8113 extends class_1297 implements DisplayEntityAccessor {
    private class_4590 transformation;

    protected class_8113(class_1299<?> type, class_1937 world) { super(type, world); }

    private void method_48849(class_4590 transformation) { this.transformation = transformation; }

    @Override
    public void offgridblocks$setTransformation(class_4590 transformation) { method_48849(transformation); }

    /** The transformation the renderer draws with. */
    public class_4590 transformation() { return transformation; }

    public static class class_8115 extends class_8113 implements BlockDisplayEntityAccessor {
        private class_2680 blockState = class_2246.field_10124.method_9564();

        public class_8115(class_1299<?> type, class_1937 world) { super(type, world); }

        private void method_48883(class_2680 state) { this.blockState = state; }

        public class_2680 method_48884() { return blockState; }

        @Override
        public void offgridblocks$setBlockState(class_2680 state) { method_48883(state); }
    }
}
