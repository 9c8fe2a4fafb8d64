/* Stand-in for Minecraft's entity.data.DataTracker: an entity's tracked values; a changed value calls onTrackedDataSet. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private final class_1297 entity;
    private final Map<class_2940<?>, Object> entries;

    private class_2945(class_1297 entity, Map<class_2940<?>, Object> entries) {
        this.entity = entity;
        this.entries = entries;
    }

    /**
     * Gives a key with no index, unlike Minecraft, which numbers each key per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        return new class_2940<>(handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!entries.containsKey(data)) throw new IllegalArgumentException("Data " + data + " is not registered");
        return (T) entries.get(data);
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        if (!entries.containsKey(data)) throw new IllegalArgumentException("Data " + data + " is not registered");
        // No dirty mark is kept for sending the change to clients, unlike Minecraft.
        if (!Objects.equals(entries.get(data), value)) {
            entries.put(data, value);
            entity.method_5674(data);
        }
    }

    public static class class_9222 {
        private final class_1297 entity;
        private final Map<class_2940<?>, Object> entries = new HashMap<>();

        public class_9222(class_1297 entity) { this.entity = entity; }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            // A repeated key overwrites its value here, unlike Minecraft's builder, which throws
            // on a duplicate.
            entries.put(data, value);
            return this;
        }

        public class_2945 method_56911() { return new class_2945(entity, entries); }
    }
}
