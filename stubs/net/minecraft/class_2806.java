/* Stand-in for Minecraft's world.chunk.ChunkStatus. */
package net.minecraft;

public enum class_2806 {
    field_12803
}
