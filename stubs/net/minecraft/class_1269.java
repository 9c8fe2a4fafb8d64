/* Stand-in for Minecraft's util.ActionResult. */
package net.minecraft;

/**
 * Only three results here; the game's ActionResult also has CONSUME.
 */
public enum class_1269 {
    field_5812, field_5811, field_5814;

    @Override
    public String toString() { return this == field_5812 ? "SUCCESS" : this == field_5811 ? "PASS" : "FAIL"; }
}
