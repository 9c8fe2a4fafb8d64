/* Stand-in for Minecraft's state.property.Properties: the properties the stand-in's blocks carry. */
package net.minecraft;

public final class class_2741 {
    public static final class_2769<class_2350> field_12525 = new class_2769<>("facing", class_2350.values());
    public static final class_2769<class_2350> field_12481 = new class_2769<>("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    public static final class_2769<class_2350.class_2351> field_12529 = new class_2769<>("axis",
            class_2350.class_2351.field_11048, class_2350.class_2351.field_11051);
    public static final class_2769<Boolean> field_12484 = new class_2769<>("powered", false, true);
    public static final class_2769<Boolean> field_12552 = new class_2769<>("extended", false, true);
    public static final class_2769<Boolean> field_12548 = new class_2769<>("lit", false, true);
    public static final class_2769<Boolean> field_12508 = new class_2769<>("waterlogged", false, true);
    public static final class_2769<Integer> field_12511 = new class_2769<>("power", levels());
    public static final class_2769<Integer> field_12538 = new class_2769<>("level", levels());
    public static final class_2769<class_2764> field_12492 = new class_2769<>("type", class_2764.values());
    public static final class_2769<class_2756> field_12533 = new class_2769<>("half", class_2756.values());
    public static final class_2769<class_2742> field_12483 = new class_2769<>("part", class_2742.values());

    private class_2741() {}

    /**
     * Levels here are a plain list matched by text, so "05" finds no value, while Minecraft's
     * IntProperty parses it as 5.
     */
    private static Integer[] levels() {
        Integer[] v = new Integer[16];
        for (int i = 0; i < 16; i++) v[i] = i;
        return v;
    }
}
