/*
 * Stand-in for Minecraft's block.BlockState (with AbstractBlock.AbstractBlockState and State):
 * a block with property values. States are shared instances: with() gives back the one state
 * that the block holds for those values.
 */
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 b) { return block == b; }
    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }
    public Map<class_2769<?>, Comparable<?>> method_11656() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.stateFor(changed);
    }

    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_45474() { return block.replaceable; }
    public int method_26213() { return block.luminance.applyAsInt(this); }
    /**
     * The world and position are ignored here and below, unlike Minecraft, where a block's shape
     * may depend on them.
     */
    public class_265 method_26218(class_1922 world, class_2338 pos) { return block.method_9530(this); }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return block.collidable ? block.method_9530(this) : class_259.method_1073(); }
    public class_3619 method_26223() { return block.pistonBehavior; }
    public class_3610 method_26227() { return block.method_9545(this); }
    /**
     * Always the stone group, whatever the block, unlike Minecraft, which gives the block's own
     * sound group.
     */
    public class_2498 method_26231() { return class_2498.field_11544; }
    /**
     * The world and position are ignored, so power rests on state and direction alone.
     */
    public int method_26195(class_1922 world, class_2338 pos, class_2350 direction) { return block.method_9524(this, direction); }

    public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return block.toString();
        return block + values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
    }
}
