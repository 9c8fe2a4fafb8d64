/*
 * Stand-in for Minecraft's server.world.ServerWorld: finds entities by UUID, forces chunks, and
 * ticks: time, then each entity (age, tick), then Fabric's END_WORLD_TICK.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final Set<Long> forcedChunks = new HashSet<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(server, key, false); }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) {
            if (!e.method_31481() && e.method_5667().equals(uuid)) return e;
        }
        return null;
    }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }

    /**
     * Only records the chunk, unlike Minecraft, which also adds a ticket that keeps it loaded.
     */
    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        long chunk = ((long) chunkX << 32) | (chunkZ & 0xffffffffL);
        return forced ? forcedChunks.add(chunk) : forcedChunks.remove(chunk);
    }

    /**
     * The argument is ignored, and no blocks or chunks tick, unlike Minecraft's world tick.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e.method_31481() || e.method_37908() != this) continue;
            e.field_6012++;
            e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
