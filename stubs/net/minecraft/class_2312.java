/* Stand-in for Minecraft's block.AbstractRedstoneGateBlock (the repeater): powered, it gives 15 at its output. */
package net.minecraft;

public class class_2312 extends class_2248 {
    public class_2312() {
        super(class_2741.field_12481, class_2350.field_11043, class_2741.field_12484, false);
    }

    @Override
    protected int method_9524(class_2680 state, class_2350 direction) {
        return state.method_11654(class_2741.field_12484) && state.method_11654(class_2741.field_12481) == direction ? 15 : 0;
    }
}
