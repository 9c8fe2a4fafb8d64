/* Stand-in for Minecraft's block.TallPlantBlock: a two-block-high plant, lower or upper half. */
package net.minecraft;

public class class_2320 extends class_2248 {
    public static final class_2769<class_2756> field_10929 = class_2741.field_12533;

    public class_2320() {
        super(field_10929, class_2756.field_12607);
        noCollision().replaceable();
    }
}
