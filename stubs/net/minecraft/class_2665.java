/* Stand-in for Minecraft's block.PistonBlock: a piston or sticky piston, with its facing and extended state. */
package net.minecraft;

public class class_2665 extends class_2248 {
    public class_2665() {
        super(class_2741.field_12525, class_2350.field_11043, class_2741.field_12552, false);
    }
}
