/* Stand-in for Minecraft's block.entity.BlockEntityType. */
package net.minecraft;

public final class class_2591<T extends class_2586> {
    public static final class_2591<class_3866> field_11903 = new class_2591<>();

    private class_2591() {}
}
