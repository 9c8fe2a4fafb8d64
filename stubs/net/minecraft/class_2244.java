/* Stand-in for Minecraft's block.BedBlock: a bed half, 9/16 high, with its part and facing. */
package net.minecraft;

public class class_2244 extends class_2248 {
    public static final class_2769<class_2742> field_9967 = class_2741.field_12483;
    public static final class_2769<class_2350> field_11177 = class_2741.field_12481;

    public class_2244() {
        super(field_9967, class_2742.field_12557, field_11177, class_2350.field_11043);
        shape(class_259.method_1081(0, 0, 0, 1, 0.5625, 1));
    }
}
