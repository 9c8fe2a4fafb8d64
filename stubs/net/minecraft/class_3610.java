/* Stand-in for Minecraft's fluid.FluidState: none, or still water. */
package net.minecraft;

public final class class_3610 {
    /**
     * Minecraft gives this state the empty fluid instead of none.
     */
    static final class_3610 EMPTY = new class_3610(null);
    static final class_3610 STILL_WATER = new class_3610(class_3612.field_15910);
    private final class_3611 fluid;

    private class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_33659(class_3611 fluid) { return fluid != null && this.fluid == fluid; }
}
