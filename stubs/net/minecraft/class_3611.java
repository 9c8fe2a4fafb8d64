/* Stand-in for Minecraft's fluid.Fluid: a kind of fluid, told apart by identity. */
package net.minecraft;

public class class_3611 {}
