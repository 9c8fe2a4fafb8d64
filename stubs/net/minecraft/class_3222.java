/* Stand-in for Minecraft's server.network.ServerPlayerEntity: teleports between worlds; keeps the messages it is sent. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    /** What the player's client would have shown, oldest first. */
    public final List<class_2561> messages = new ArrayList<>();

    public class_3222(class_3218 world) { super(class_1299.field_6097, world); }

    public void method_14251(class_3218 dest, double x, double y, double z, float yaw, float pitch) {
        if (method_37908() != dest) {
            method_37908().entities.remove(this);
            method_51502(dest);
            dest.method_8649(this);
        }
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
}
