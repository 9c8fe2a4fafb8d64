/* Stand-in for Minecraft's nbt.NbtElement. */
package net.minecraft;

public interface class_2520 {
}
