/* Stand-in for Minecraft's block.DoorBlock: a two-block-high door, lower or upper half. */
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2769<class_2756> field_10946 = class_2741.field_12533;

    public class_2323() {
        super(field_10946, class_2756.field_12607);
    }
}
