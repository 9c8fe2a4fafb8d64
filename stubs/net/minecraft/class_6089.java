/* Stand-in for Minecraft's block.LightBlock: an invisible block giving its level of light, maybe waterlogged. */
package net.minecraft;

public class class_6089 extends class_2248 {
    public static final class_2769<Integer> field_31187 = class_2741.field_12538;
    public static final class_2769<Boolean> field_31188 = class_2741.field_12508;

    public class_6089() {
        super(field_31187, 15, field_31188, false);
        luminance(s -> s.method_11654(field_31187)).noCollision().replaceable().shape(class_259.method_1073());
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_31188) ? class_3610.STILL_WATER : class_3610.EMPTY;
    }
}
