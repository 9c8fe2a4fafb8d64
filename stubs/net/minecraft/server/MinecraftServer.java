/* Stand-in for Minecraft's MinecraftServer: an overworld and a nether, ticked together. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();

    public MinecraftServer() {
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180));
    }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3218 method_30002() { return method_3847(class_1937.field_25179); }

    /**
     * Only ticks the worlds, overworld first, unlike Minecraft's server tick, which does much
     * more.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
    }
}
