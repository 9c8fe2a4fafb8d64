/* Stand-in for Minecraft's block.ButtonBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_2269 extends class_2248 {
}
