/* Stand-in for Minecraft's nbt.NbtIntArray. */
package net.minecraft;

public final class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) { this.value = value.clone(); }

    public int[] method_10588() { return value.clone(); }
}
