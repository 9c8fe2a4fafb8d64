/* Stand-in for Minecraft's block.AbstractRailBlock: a flat rail, 2/16 high, with no collision. */
package net.minecraft;

public class class_2241 extends class_2248 {
    public class_2241() {
        shape(class_259.method_1081(0, 0, 0, 1, 0.125, 1)).noCollision();
    }
}
