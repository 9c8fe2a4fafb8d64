/* Stand-in for Minecraft's fluid.FluidState: none, or still water. */
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610(false);
    static final class_3610 STILL_WATER = new class_3610(true);
    private final boolean still;

    private class_3610(boolean still) { this.still = still; }

    public boolean method_15771() { return still; }
}
