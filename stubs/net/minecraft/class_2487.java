/* Stand-in for Minecraft's nbt.NbtCompound: named values; a missing or other-typed key reads as the default. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new HashMap<>();

    /**
     * A number stored as another numeric type reads as the fallback, unlike Minecraft, which
     * converts it.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = entries.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }
    public class_2520 method_10580(String key) { return get(key, class_2520.class, null); }
    public class_2520 method_10566(String key, class_2520 element) { return (class_2520) entries.put(key, element); }
    public class_2487 method_10562(String key) { return get(key, class_2487.class, new class_2487()); }
    public void method_10548(String key, float value) { entries.put(key, value); }
    public float method_10583(String key) { return get(key, Float.class, 0f); }
    public void method_10549(String key, double value) { entries.put(key, value); }
    public double method_10574(String key) { return get(key, Double.class, 0d); }
    public void method_10569(String key, int value) { entries.put(key, value); }
    public int method_10550(String key) { return get(key, Integer.class, 0); }
    public void method_10556(String key, boolean value) { entries.put(key, value); }
    public boolean method_10577(String key) { return get(key, Boolean.class, false); }
    public void method_10582(String key, String value) { entries.put(key, value); }
    public String method_10558(String key) { return get(key, String.class, ""); }
    /**
     * Stores the UUID object itself, unlike Minecraft's four-int array, so reading this key as an
     * element or int array gives null or an empty array.
     */
    public void method_25927(String key, UUID value) { entries.put(key, value); }
    public UUID method_25926(String key) { return get(key, UUID.class, null); }
    public boolean method_25928(String key) { return entries.get(key) instanceof UUID; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 other && entries.equals(other.entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    public int[] method_10561(String key) {
        class_2495 array = get(key, class_2495.class, null);
        return array == null ? new int[0] : array.method_10588();
    }
}
