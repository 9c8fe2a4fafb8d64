/* Stand-in for Minecraft's block.AbstractPressurePlateBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public abstract class class_2231 extends class_2248 {
}
