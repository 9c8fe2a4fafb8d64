/* Stand-in for Minecraft's block.ObserverBlock: powered, it gives 15 out of its back. */
package net.minecraft;

public class class_2426 extends class_2248 {
    public class_2426() {
        super(class_2741.field_12525, class_2350.field_11035, class_2741.field_12484, false);
    }

    @Override
    protected int method_9524(class_2680 state, class_2350 direction) {
        return state.method_11654(class_2741.field_12484) && state.method_11654(class_2741.field_12525) == direction ? 15 : 0;
    }
}
