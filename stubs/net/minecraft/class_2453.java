/* Stand-in for Minecraft's block.RedstoneLampBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_2453 extends class_2248 {
}
