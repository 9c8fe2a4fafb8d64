/* Stand-in for Minecraft's entity.EntityDimensions: an entity's width and height. */
package net.minecraft;

public final class class_4048 {
    private final float width;
    private final float height;

    private class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static class_4048 method_18385(float width, float height) { return new class_4048(width, height); }

    /** The box of an entity standing at x, y, z: centred on x and z, from y up. */
    public class_238 method_30231(double x, double y, double z) {
        return new class_238(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }
}
