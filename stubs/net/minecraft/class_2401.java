/* Stand-in for Minecraft's block.LeverBlock: use flips it, powered it gives 15. */
package net.minecraft;

public class class_2401 extends class_2248 {
    public class_2401() {
        super(class_2741.field_12484, false);
        noCollision();
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Flips the state without the click sound Minecraft's lever plays.
        world.method_8652(pos, state.method_11657(class_2741.field_12484, !state.method_11654(class_2741.field_12484)), 3);
        return class_1269.field_5812;
    }

    @Override
    protected int method_9524(class_2680 state, class_2350 direction) {
        return state.method_11654(class_2741.field_12484) ? 15 : 0;
    }
}
