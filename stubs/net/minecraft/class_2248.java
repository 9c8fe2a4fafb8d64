/*
 * Stand-in for Minecraft's block.Block (with AbstractBlock and its Settings): holds the shared
 * states of a block and what they are made of (shape, collision, light, piston behaviour).
 */
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

public class class_2248 implements class_1935 {
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
    private final class_2680 defaultState;
    private class_265 shape = class_259.method_1077();
    private class_1747 item;
    ToIntFunction<class_2680> luminance = s -> 0;
    boolean collidable = true;
    boolean replaceable;
    class_3619 pistonBehavior = class_3619.field_15974;

    /** Takes each property with its default value: property, value, property, value... */
    public class_2248(Object... defaults) {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (int i = 0; i < defaults.length; i += 2) values.put((class_2769<?>) defaults[i], (Comparable<?>) defaults[i + 1]);
        this.defaultState = stateFor(values);
    }

    class_2680 stateFor(Map<class_2769<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new class_2680(this, v));
    }

    public class_2680 method_9564() { return defaultState; }

    @Override
    public class_1792 method_8389() {
        if (item == null) item = new class_1747(this);
        return item;
    }

    class_2248 luminance(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
    class_2248 noCollision() { this.collidable = false; return this; }
    class_2248 replaceable() { this.replaceable = true; return this; }
    class_2248 pistonBehavior(class_3619 behavior) { this.pistonBehavior = behavior; return this; }
    class_2248 shape(class_265 shape) { this.shape = shape; return this; }

    /** The outline shape; the collision shape too unless the block has no collision. */
    protected class_265 method_9530(class_2680 state) { return shape; }

    protected class_3610 method_9545(class_2680 state) { return class_3610.EMPTY; }

    /** Weak redstone power this state emits toward the given side. */
    protected int method_9524(class_2680 state, class_2350 direction) { return 0; }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
