/* Stand-in for Minecraft's nbt.NbtIntArray. */
package net.minecraft;

public final class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) { this.value = value.clone(); }

    public int[] method_10588() { return value.clone(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2495 other && java.util.Arrays.equals(value, other.value); }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(value); }
}
