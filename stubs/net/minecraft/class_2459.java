/* Stand-in for Minecraft's block.RedstoneTorchBlock: lit, it powers every side but up. */
package net.minecraft;

public class class_2459 extends class_2248 {
    public class_2459() {
        super(class_2741.field_12548, true);
        luminance(s -> s.method_11654(class_2741.field_12548) ? 7 : 0).noCollision();
    }

    @Override
    protected int method_9524(class_2680 state, class_2350 direction) {
        return state.method_11654(class_2741.field_12548) && direction != class_2350.field_11036 ? 15 : 0;
    }
}
