/* Stand-in for Minecraft's block.DaylightDetectorBlock: a kind of block the mod tells apart, none placed here. */
package net.minecraft;

public class class_2309 extends class_2248 {
}
