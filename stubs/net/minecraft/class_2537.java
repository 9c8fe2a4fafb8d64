/* Stand-in for Minecraft's block.TripwireHookBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_2537 extends class_2248 {
}
