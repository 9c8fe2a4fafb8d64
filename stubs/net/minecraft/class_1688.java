/* Stand-in for Minecraft's entity.vehicle.AbstractMinecartEntity off vanilla rails: each tick gravity (unless off) and its velocity move it. */
package net.minecraft;

public class class_1688 extends class_1297 {
    public class_1688(class_1299<? extends class_1688> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {
        if (!method_5740()) method_18799(method_18798().method_1031(0, -0.04, 0));
        method_5784(class_1313.field_6308, method_18798());
    }
}
