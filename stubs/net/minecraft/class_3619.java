/* Stand-in for Minecraft's block.piston.PistonBehavior: how a block answers a piston. */
package net.minecraft;

public enum class_3619 {
    field_15974, field_15972
}
