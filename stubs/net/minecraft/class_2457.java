/* Stand-in for Minecraft's block.RedstoneWireBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_2457 extends class_2248 {
}
