/* Stand-in for Minecraft's registry.Registry: entries by identifier and back. */
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> implements class_7871<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /**
     * An unknown identifier gives null here, while Minecraft's defaulted registries, such as
     * blocks, give their default entry.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }
    public class_2960 method_10221(T entry) { return ids.get(entry); }

    @Override
    public Optional<T> method_46746(class_5321<T> key) { return Optional.ofNullable(byId.get(key.method_29177())); }
}
