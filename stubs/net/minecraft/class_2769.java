/*
 * Stand-in for Minecraft's state.property.Property, standing for its Boolean, Int, Enum and
 * Direction kinds alike: a name and the values it may take.
 */
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    @SafeVarargs
    public class_2769(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String method_11899() { return name; }
    public Collection<T> method_11898() { return values; }
    public String method_11901(T value) { return value.toString(); }

    public Optional<T> method_11900(String text) {
        return values.stream().filter(v -> method_11901(v).equals(text)).findFirst();
    }

    @Override
    public String toString() { return name; }
}
