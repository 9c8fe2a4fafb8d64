/* Stand-in for Minecraft's util.shape.VoxelShapes: makes the one-box shapes blocks use. */
package net.minecraft;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(null);
    private static final class_265 FULL = method_1081(0, 0, 0, 1, 1, 1);

    private class_259() {}

    public static class_265 method_1073() { return EMPTY; }
    public static class_265 method_1077() { return FULL; }

    /**
     * Nothing checks that each minimum is at most its maximum, unlike Minecraft, which throws.
     */
    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(new class_238(x1, y1, z1, x2, y2, z2));
    }
}
