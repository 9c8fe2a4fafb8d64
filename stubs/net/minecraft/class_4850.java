/* Stand-in for Minecraft's block.TargetBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_4850 extends class_2248 {
}
