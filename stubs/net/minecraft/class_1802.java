/* Stand-in for Minecraft's item.Items: the plain items the jobs are tried with. */
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8884 = new class_1792();
    public static final class_1792 field_8713 = new class_1792();

    private class_1802() {}
}
