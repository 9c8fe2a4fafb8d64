/* Stand-in for Minecraft's entity.EntityType: makes entities of a kind, and the size they start with. */
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_8113.class_8115> field_42460 = new class_1299<>(class_8113.class_8115::new, class_4048.method_18385(0f, 0f));
    public static final class_1299<class_1688> field_6096 = new class_1299<>(class_1688::new, class_4048.method_18385(0.98f, 0.7f));
    public static final class_1299<class_3222> field_6097 = new class_1299<>(null, class_4048.method_18385(0.6f, 1.8f));
    public static final class_1299<class_1542> field_6052 = new class_1299<>(null, class_4048.method_18385(0.25f, 0.25f));

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    private class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    /**
     * The player and item types here have no factory, so create throws; the game's item type makes
     * an item entity.
     */
    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public class_4048 method_18386() { return dimensions; }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18385(0.6f, 1.8f);

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.dimensions = class_4048.method_18385(width, height);
            return this;
        }

        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, dimensions); }
    }
}
