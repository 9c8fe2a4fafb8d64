/*
 * Test harness: loads the mod once, then gives each instance its own server, world and player. It
 * offers short calls to aim the player, put a stack in the main hand, use it on a block face,
 * place a block and fetch its entity, run ticks and list every off-grid entity.
 */
package com.DrariVo.offgridblocks;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;

import example.ExampleGame;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** A new server and player, with the mod loaded the way the example loads it. */
final class Play {
    static {
        try {
            ExampleGame.loadMod();
        } catch (Exception e) {
            // Wrapping the failure makes class initialisation fail, so no test runs without the
            // mod loaded.
            throw new IllegalStateException(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final class_3218 world = server.method_30002();
    final class_3222 player = ExampleGame.newPlayer(server);

    Play look(float yaw, float pitch) {
        player.method_36456(yaw);
        player.method_36457(pitch);
        return this;
    }

    class_1799 hold(class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    class_1799 hold(class_2248 block) { return hold(new class_1799(block, 64)); }

    class_1269 use(class_243 hit, class_2350 side) { return ExampleGame.useOnBlock(player, hit, side); }

    /** Places the block on an upward face at x, y, z, then waits out the placement pause. */
    OffGridBlockEntity place(class_2248 block, double x, double y, double z) {
        hold(block);
        use(new class_243(x, y, z), class_2350.field_11036);
        tick(3);
        // Returns the entity of that block nearest the given point, or null if there is none; as
        // the reuse test shows, this may be an entity that already existed.
        return blocks().stream().filter(e -> e.getRepresentedState().method_27852(block))
                .min((a, b) -> Double.compare(a.method_19538().method_1025(new class_243(x, y, z)), b.method_19538().method_1025(new class_243(x, y, z))))
                .orElse(null);
    }

    void tick(int n) {
        // Each loop calls method_3748 once; the tests count each call as one tick.
        for (int i = 0; i < n; i++) server.method_3748(() -> true);
    }

    List<OffGridBlockEntity> blocks() {
        // The box spans the whole horizontal range the tests use and 1000 blocks up and down, so
        // every off-grid entity is found.
        return world.method_8390(OffGridBlockEntity.class, new class_238(-3e7, -1e3, -3e7, 3e7, 1e3, 3e7), e -> true);
    }
}
