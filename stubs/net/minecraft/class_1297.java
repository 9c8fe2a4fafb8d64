/*
 * Stand-in for Minecraft's entity.Entity: a position, a box that follows it and the entity's
 * dimensions, velocity, rotation, a DataTracker, passengers, removal, and NBT save and load.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1297 {
    protected final class_2945 field_6011;
    public int field_6012;
    public boolean field_6037;
    public boolean field_23807;
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private class_4048 dimensions;
    private class_243 pos = class_243.field_1353;
    private class_238 box;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean noGravity;
    private boolean removed;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.method_56911();
        this.method_5814(0, 0, 0);
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    protected void method_5749(class_2487 nbt) {}
    protected void method_5652(class_2487 nbt) {}
    public void method_5674(class_2940<?> data) {}
    public void method_5773() {}

    public class_1937 method_37908() { return world; }
    public void method_51502(class_1937 world) { this.world = world; }
    public UUID method_5667() { return uuid; }

    public class_4048 method_18377(class_4050 pose) { return type.method_18386(); }

    public void method_18382() {
        this.dimensions = method_18377(class_4050.field_18076);
        method_5814(method_23317(), method_23318(), method_23321());
    }

    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
        this.box = dimensions.method_30231(x, y, z);
    }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_238 method_5829() { return box; }

    /**
     * Moves by the full vector with no block collision, unlike the game's move.
     */
    public void method_5784(class_1313 movementType, class_243 movement) {
        method_5814(method_23317() + movement.field_1352, method_23318() + movement.field_1351, method_23321() + movement.field_1350);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    /** Unit look vector; yaw 0, pitch 0 looks toward +Z. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public class_2350 method_5735() { return class_2350.method_10150(yaw); }

    public boolean method_30948() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_49108() { return false; }
    public boolean method_5810() { return false; }
    public void method_5697(class_1297 other) {}

    public boolean method_5679(class_1282 source) { return removed; }
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    /**
     * Only adds this entity to the vehicle's passengers and always succeeds; the game's
     * startRiding also checks the pair and sets this entity's vehicle.
     */
    public boolean method_5804(class_1297 vehicle) {
        vehicle.passengers.add(this);
        return true;
    }

    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }

    /**
     * Only sets the flag; the game's discard also removes the entity from its world.
     */
    public void method_31472() { this.removed = true; }
    public boolean method_31481() { return removed; }

    /**
     * Writes Pos as an x, y, z compound plus the UUID; the game writes Pos as a list of doubles,
     * along with motion, rotation and more.
     */
    public class_2487 method_5647(class_2487 nbt) {
        class_2487 p = new class_2487();
        p.method_10549("x", method_23317());
        p.method_10549("y", method_23318());
        p.method_10549("z", method_23321());
        nbt.method_10566("Pos", p);
        nbt.method_25927("UUID", uuid);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        class_2487 p = nbt.method_10562("Pos");
        method_5814(p.method_10574("x"), p.method_10574("y"), p.method_10574("z"));
        if (nbt.method_25928("UUID")) this.uuid = nbt.method_25926("UUID");
        method_5749(nbt);
    }
}
