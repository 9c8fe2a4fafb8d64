/*
 * The example: plays the host's part (Fabric Loader and the game) and no more. It reads
 * fabric.mod.json, calls the entrypoints named there, makes a server with an overworld and a
 * nether and a player, has the player use a few block items on blocks through the registered
 * hooks, ticks the world and prints what it holds. The tests load and drive the mod through it.
 */
package example;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

public final class ExampleGame {
    private static boolean loaded;

    private ExampleGame() {}

    /** Loads the mod once per run, as Fabric Loader does: the main entrypoints, then the client ones. */
    public static synchronized void loadMod() throws ReflectiveOperationException, IOException {
        if (loaded) return;
        loaded = true;
        String json;
        try (InputStream in = ExampleGame.class.getResourceAsStream("/fabric.mod.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String name : entrypoints(json, "main")) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : entrypoints(json, "client")) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    private static List<String> entrypoints(String json, String side) {
        List<String> names = new ArrayList<>();
        Matcher list = Pattern.compile("\"" + side + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (list.find()) {
            Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(list.group(1));
            while (name.find()) names.add(name.group(1));
        }
        return names;
    }

    /** A player in the overworld of a new server, holding nothing. */
    public static class_3222 newPlayer(MinecraftServer server) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(world);
        world.method_8649(player);
        return player;
    }

    /**
     * The player uses their main hand on the face {@code side} of a block, at the point {@code hit}
     * on that face: the registered hooks first, then the game's own use (a block item fills the
     * grid cell in front of the face).
     */
    public static class_1269 useOnBlock(class_3222 player, class_243 hit, class_2350 side) {
        class_3218 world = (class_3218) player.method_37908();
        class_2338 pos = class_2338.method_49638(hit.method_1023(side.method_10148() * 1e-4, side.method_10164() * 1e-4, side.method_10165() * 1e-4));
        class_3965 blockHit = new class_3965(hit, side, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, blockHit);
        if (result != class_1269.field_5811) return result;
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (stack.method_7909() instanceof class_1747 item) {
            world.method_8652(pos.method_10093(side), item.method_7711().method_9564(), 3);
            if (!player.method_31549().field_7477) stack.method_7934(1);
            return class_1269.field_5812;
        }
        return world.method_8320(pos).method_55781(world, player, blockHit);
    }

    /** The player uses their main hand on an entity at the point {@code hit}. */
    public static class_1269 useOnEntity(class_3222 player, class_1297 entity, class_243 hit) {
        return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, entity, new class_3966(entity, hit));
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        class_3222 player = newPlayer(server);
        player.method_36456(30f);
        player.method_36457(20f);
        world.method_8652(new class_2338(0, 63, 0), class_2246.field_10340.method_9564(), 3);

        Object[][] uses = {
                {class_2246.field_10340, new class_243(0.5, 64, 0.5)},
                {class_2246.field_10171, new class_243(2.3, 64, 0.7)},
                {class_2246.field_10363, new class_243(-1.6, 64, 2.2)},
                {class_2246.field_10181, new class_243(4.1, 64, -3.4)},
        };
        for (Object[] use : uses) {
            player.method_6122(class_1268.field_5808, new class_1799((class_2248) use[0], 4));
            System.out.println("use " + use[0] + " on the top face at " + use[1] + ": "
                    + useOnBlock(player, (class_243) use[1], class_2350.field_11036));
            for (int i = 0; i < 3; i++) server.method_3748(() -> true);
        }
        for (int i = 0; i < 5; i++) server.method_3748(() -> true);

        System.out.println("The overworld at tick " + world.method_8510() + " holds:");
        for (class_1297 e : world.method_27909()) {
            if (!(e instanceof OffGridBlockEntity block)) continue;
            System.out.println("  off-grid " + block.getRepresentedState() + " at " + block.method_19538()
                    + ", yaw " + block.getPlacementYaw() + ", pitch " + block.getPlacementPitch());
            if (block.getShadowPos() != null) {
                System.out.println("    shadow " + world.method_8320(block.getShadowPos()) + " at " + block.getShadowPos()
                        + " on " + world.method_8320(block.getShadowPos().method_10074()));
            }
            if (block.getLightPos() != null) {
                System.out.println("    light " + world.method_8320(block.getLightPos()) + " at " + block.getLightPos());
            }
            if (world.method_14190(block.getDisplayUuid()) instanceof net.minecraft.class_8113.class_8115 display) {
                System.out.println("    display " + display.method_48884() + " at " + display.method_19538());
            }
        }
    }
}
