/*
 * Stand-in for Minecraft's world.World: block states by position (air where none is set), the
 * block entities of blocks that have one, entities answering box queries, time, and the sounds
 * played. Every chunk is always loaded; past the horizontal world limit (±30,000,000) no block
 * can be set and every cell reads as air.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));

    public final boolean field_9236;
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    long time;
    /** Sounds played, in order, as players nearby would hear them. */
    public final List<class_3414> playedSounds = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, boolean isClient) {
        this.server = server;
        this.key = key;
        this.field_9236 = isClient;
    }

    public MinecraftServer method_8503() { return server; }
    public class_5321<class_1937> method_27983() { return key; }
    public long method_8510() { return time; }
    public int method_31607() { return key == field_25179 ? -64 : 0; }

    @Override
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /**
     * Refuses only positions past the horizontal limit and ignores the flags, unlike Minecraft,
     * which also refuses positions outside the build height and uses the flags to choose neighbour
     * and client updates.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        int x = pos.method_10263(), z = pos.method_10260();
        if (x < -30_000_000 || z < -30_000_000 || x >= 30_000_000 || z >= 30_000_000) return false;
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            if (state.method_26204() instanceof class_2343 provider) blockEntities.put(pos, provider.method_10123(pos, state));
        }
        return true;
    }

    public int method_49808(class_2338 pos, class_2350 direction) {
        return method_8320(pos).method_26195(this, pos, direction);
    }

    /**
     * Does nothing, where Minecraft loads or generates the chunk.
     */
    public void method_8402(int chunkX, int chunkZ, class_2806 status, boolean create) {}

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (!e.method_31481() && type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /**
     * Keeps only the sound, ignoring player, position, category, volume and pitch, unlike
     * Minecraft, which plays it at the position for nearby players.
     */
    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(sound);
    }

    @SuppressWarnings("unchecked")
    public <T> class_7871<T> method_45448(class_5321<? extends class_2378<? extends T>> registry) {
        return (class_7871<T>) class_7923.field_41167.method_10223(registry.method_29177());
    }
}
