/* Stand-in for Minecraft's registry.Registries: the registries of blocks and entity types, and the one that holds them. */
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = create(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = create(class_7924.field_41266);

    private class_7923() {}

    private static <T> class_2378<T> create(class_5321<? extends class_2378<T>> key) {
        return class_2378.method_10230(field_41167, key.method_29177(), new class_2378<T>());
    }
}
