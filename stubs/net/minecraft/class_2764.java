/* Stand-in for Minecraft's block.enums.PistonType. */
package net.minecraft;

public enum class_2764 {
    field_12637, field_12634;

    @Override
    public String toString() { return this == field_12637 ? "normal" : "sticky"; }
}
