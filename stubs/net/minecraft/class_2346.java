/* Stand-in for Minecraft's block.FallingBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public abstract class class_2346 extends class_2248 {
}
