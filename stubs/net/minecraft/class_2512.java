/* Stand-in for Minecraft's nbt.NbtHelper: block states as {Name, Properties}, positions as int arrays. */
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public final class class_2512 {
    private class_2512() {}

    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        if (!state.method_11656().isEmpty()) {
            class_2487 properties = new class_2487();
            for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet()) {
                properties.method_10582(e.getKey().method_11899(), e.getValue().toString());
            }
            nbt.method_10566("Properties", properties);
        }
        return nbt;
    }

    public static class_2680 method_10681(class_7871<class_2248> lookup, class_2487 nbt) {
        Optional<class_2248> block = lookup.method_46746(
                class_5321.method_29179(class_7924.field_41254, class_2960.method_60654(nbt.method_10558("Name"))));
        if (block.isEmpty()) return class_2246.field_10124.method_9564();
        class_2680 state = block.get().method_9564();
        class_2487 properties = nbt.method_10562("Properties");
        for (class_2769<?> property : state.method_11656().keySet()) {
            // A value that does not parse silently keeps the default here, while the game also
            // logs a warning for it.
            state = withParsed(state, property, properties.method_10558(property.method_11899()));
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 withParsed(class_2680 state, class_2769<T> property, String value) {
        return property.method_11900(value).map(v -> state.method_11657(property, v)).orElse(state);
    }

    public static class_2520 method_10692(class_2338 pos) {
        return new class_2495(new int[]{pos.method_10263(), pos.method_10264(), pos.method_10260()});
    }

    public static Optional<class_2338> method_10691(class_2487 nbt, String key) {
        int[] a = nbt.method_10561(key);
        return a.length == 3 ? Optional.of(new class_2338(a[0], a[1], a[2])) : Optional.empty();
    }
}
