/* Stand-in for Minecraft's block.FurnaceBlock: lit while its block entity burns fuel. */
package net.minecraft;

public class class_3865 extends class_2248 implements class_2343 {
    public class_3865() {
        super(class_2741.field_12481, class_2350.field_11043, class_2741.field_12548, false);
        luminance(s -> s.method_11654(class_2741.field_12548) ? 13 : 0);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_3866(pos, state); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (world.field_9236 || type != class_2591.field_11903) return null;
        // This tick only burns coal and never cooks, unlike Minecraft's, which smelts with any
        // fuel.
        class_5558<class_3866> ticker = class_3866::method_31651;
        return (class_5558<T>) ticker;
    }
}
