package com.DrariVo.offgridblocks.entity;

import com.DrariVo.offgridblocks.mixin.BlockDisplayEntityAccessor;
import com.DrariVo.offgridblocks.observer.OffGridObservers;
import com.DrariVo.offgridblocks.placement.OffGridLight;
import com.DrariVo.offgridblocks.placement.OffGridPlacement;
import com.DrariVo.offgridblocks.placement.ShadowBlockArea;
import com.DrariVo.offgridblocks.portal.OffGridPortals;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2665;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2764;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3619;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_7871;
import net.minecraft.class_7924;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * An off-grid block: the hitbox entity paired with the Block Display that draws its model.
 */
public class OffGridBlockEntity extends class_1297 {

    /**
     * Held in the entity's tracked data (field_6011) rather than a plain field, so changes reach
     * the client and land in method_5674 on each side.
     */
    private static final class_2940<class_2680> BLOCK_STATE =
            class_2945.method_12791(OffGridBlockEntity.class, class_2943.field_13312);

    /**
     * Display entity drawn for this block; it is looked up by UUID each time it is needed, and a
     * missing one triggers self-removal once the entity is past 100 ticks.
     */
    private UUID displayUuid;
    /**
     * World position of the block this entity mirrors: its block entity is ticked from here and
     * its state copied into the represented state; null when there is none.
     */
    private class_2338 shadowPos;

    /**
     * Partner entity that is removed together with this one when a player breaks it.
     */
    private UUID siblingUuid;
    /**
     * Position handed to OffGridLight.remove on teardown.
     */
    private class_2338 lightPos;
    /**
     * Free rotation in degrees, used by lookVector for the piston direction and by
     * getObserverFacing; saved to NBT.
     */
    private float placementYaw = 0f;
    private float placementPitch = 0f;
    private boolean isPortal = false;
    /**
     * Ticks left before the shadow block's field_12484 goes back to false; fireObserverPulse sets
     * 2, so the property stays true for two ticks.
     */
    private int observerPulseTicks = 0;
    /**
     * Cached from the represented state's collision shape by recomputeCollidable; not saved, and
     * rebuilt whenever the state is set while a world is present.
     */
    private boolean solidCollidable = true;

    /**
     * Body side of a piston: its current head, null while retracted or once the head entity is
     * gone.
     */
    private UUID pistonHeadUuid;
    /**
     * Position whose neighbours are read for power in isPistonPowered; freed on teardown.
     */
    private class_2338 pistonSensorPos;
    private class_2338 mirrorStandInPos;
    /**
     * Head side: the body that spawned it; the head discards itself once this entity is missing.
     */
    private UUID pistonBodyUuid;
    private boolean isPistonHead = false;
    /**
     * Moves made in the current direction, counted from 0 up to PISTON_ANIM_TICKS.
     */
    private int extensionTick = 0;
    /**
     * 1 while extending, -1 while retracting, 0 while idle.
     */
    private int extensionDir = 0;
    private static final int PISTON_ANIM_TICKS = 5;
    private static final double PISTON_EXTEND_DISTANCE = 0.85D;
    /**
     * 0.85 / 5 = 0.17 blocks per tick.
     */
    private static final double PISTON_STEP = PISTON_EXTEND_DISTANCE / PISTON_ANIM_TICKS;

    /**
     * Bounds both the forward probe steps and the size of the sticky flood in collectMovable.
     */
    private static final int PISTON_PUSH_LIMIT = 100_000;
    /**
     * Filled once per extension and read on every moving tick; an entity that has vanished is
     * skipped when looked up.
     */
    private final List<UUID> pushedUuids = new ArrayList<>();
    private boolean pushedCollected = false;
    private final List<UUID> pulledUuids = new ArrayList<>();
    private boolean pulledCollected = false;
    /**
     * Set by the body on spawn; only a sticky head collects a block to pull back.
     */
    private boolean pistonSticky = false;

    public OffGridBlockEntity(class_1299<? extends OffGridBlockEntity> type, class_1937 world) {
        super(type, world);
        this.method_5875(true);
        this.field_23807 = true;
    }

    /**
     * Registers the tracked state with class_2246.field_10340's default state, so a new entity has
     * a real state before any sync or NBT read.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(BLOCK_STATE, class_2246.field_10340.method_9564());
    }

    public class_2680 getRepresentedState() {
        return this.field_6011.method_12789(BLOCK_STATE);
    }

    /**
     * Writing the tracked value alone is not enough on this side: size and collision are refreshed
     * here too, but only once a world is set, since recomputeCollidable and method_18377 both need
     * it.
     */
    public void setRepresentedState(class_2680 state) {
        this.field_6011.method_12778(BLOCK_STATE, state);
        if (this.method_37908() != null) {
            this.method_18382();
            this.recomputeCollidable();
        }
    }

    /**
     * Queries the collision shape at class_2338.field_10980, so only the state matters, not where
     * the entity stands; an empty shape makes the entity non-collidable, and any exception from
     * the lookup falls back to collidable.
     */
    private void recomputeCollidable() {
        class_2680 s = this.getRepresentedState();
        try {
            this.solidCollidable = !s.method_26220(this.method_37908(), class_2338.field_10980).method_1110();
        } catch (Exception e) {
            this.solidCollidable = true;
        }
    }

    /**
     * Sizes the entity from the model box: width is the larger of the x and z spans, height the y
     * span, and a zero or negative span becomes 1. A box from (0,0,0) to (1,0.5,0.8) gives width
     * 1.0 and height 0.5; without a world the size is 1 by 1.
     */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        if (this.method_37908() == null) return class_4048.method_18385(1.0f, 1.0f);
        class_238 box = OffGridPlacement.getModelAabb(this.getRepresentedState(), this.method_37908());
        float width = (float) Math.max(box.field_1320 - box.field_1323, box.field_1324 - box.field_1321);
        float height = (float) (box.field_1325 - box.field_1322);
        if (width <= 0.0f) width = 1.0f;
        if (height <= 0.0f) height = 1.0f;
        return class_4048.method_18385(width, height);
    }

    /**
     * Runs when tracked data changes, including on the client when the state arrives from the
     * server, so the size there follows the new state too.
     */
    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        if (BLOCK_STATE.equals(data)) {
            this.method_18382();
            if (this.method_37908() != null) this.recomputeCollidable();
        }
    }

    public UUID getDisplayUuid() { return displayUuid; }
    public void setDisplayUuid(UUID uuid) { this.displayUuid = uuid; }

    public class_2338 getShadowPos() { return shadowPos; }
    public void setShadowPos(class_2338 pos) { this.shadowPos = pos; }
    public void setPistonSensorPos(class_2338 pos) { this.pistonSensorPos = pos; }

    public class_2338 getMirrorStandInPos() { return mirrorStandInPos; }
    public void setMirrorStandInPos(class_2338 pos) { this.mirrorStandInPos = pos; }

    /**
     * Also reruns method_18382; portals switch off collision in method_30948 and take the portal
     * branch in method_5773.
     */
    public void markAsPortal() {
        this.isPortal = true;
        this.method_18382();
    }

    /**
     * Starts from the state's field_12525 direction if it has one, else (0,0,-1), then turns it by
     * -placementYaw about Y and placementPitch about X. With yaw 90, pitch 0 and no such property,
     * (0,0,-1) becomes (1,0,0).
     */
    public class_243 getObserverFacing() {
        class_2680 s = this.getRepresentedState();
        Vector3f facing;
        if (s.method_28498(class_2741.field_12525)) {
            facing = new Vector3f(s.method_11654(class_2741.field_12525).method_10148(), s.method_11654(class_2741.field_12525).method_10164(), s.method_11654(class_2741.field_12525).method_10165());
        } else {
            facing = new Vector3f(0f, 0f, -1f);
        }
        Quaternionf freeRot = new Quaternionf()
                .rotateY((float) Math.toRadians(-this.placementYaw))
                .rotateX((float) Math.toRadians(this.placementPitch));
        freeRot.transform(facing);
        return new class_243(facing.x, facing.y, facing.z).method_1029();
    }

    /**
     * Sets field_12484 on the shadow block to true with flag 3 and arms the two-tick countdown
     * that method_5773 uses to clear it; does nothing without a shadow or when the state lacks
     * that property.
     */
    public void fireObserverPulse(class_3218 world) {
        if (this.shadowPos == null) return;
        class_2680 s = world.method_8320(this.shadowPos);
        if (s.method_28498(class_2741.field_12484)) {
            world.method_8652(this.shadowPos, s.method_11657(class_2741.field_12484, true), 3);
            this.observerPulseTicks = 2;
        }
    }

    public boolean isPortal() { return isPortal; }

    public void setPlacementRotation(float yaw, float pitch) {
        this.placementYaw = yaw;
        this.placementPitch = pitch;
    }

    public UUID getSiblingUuid() { return siblingUuid; }
    public void setSiblingUuid(UUID uuid) { this.siblingUuid = uuid; }
    public class_2338 getLightPos() { return lightPos; }
    public void setLightPos(class_2338 pos) { this.lightPos = pos; }
    public float getPlacementYaw() { return placementYaw; }
    public float getPlacementPitch() { return placementPitch; }

    /**
     * Starts the head extending from tick 0; tickPistonBody calls this right after spawning the
     * head.
     */
    public void markAsPistonHead() {
        this.isPistonHead = true;
        this.extensionDir = 1;
        this.extensionTick = 0;
    }

    /**
     * Called on a head to begin retracting (its body lost power). Head moves inward by as many steps as it went out and
     * discards itself.
     */
    public void startRetracting() {
        // Mirrors the progress: a head stopped after 2 of 5 moves gets extensionTick 3, so 2
        // retract moves remain before tickPistonHead discards it, while a fully extended head (5)
        // restarts at 0 and makes all 5. Non-head entities ignore the call.
        if (this.isPistonHead) {
            this.extensionDir = -1;
            this.extensionTick = PISTON_ANIM_TICKS - this.extensionTick;
        }
    }

    /**
     * Portals and states with an empty collision shape never collide.
     */
    @Override
    public boolean method_30948() {
        return !this.isPortal && this.solidCollidable;
    }

    /**
     * This and method_49108 both return true until the entity is removed.
     */
    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    public boolean method_49108() {
        return !this.method_31481();
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public void method_5697(class_1297 e) {
        // intentionally empty
    }

    /**
     * Positions change only through direct method_5814 calls, as moveSelfAndDisplay does.
     */
    @Override
    public void method_5784(class_1313 movementType, class_243 movement) {
        // static block
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Velocity is cleared every tick, on both sides, before any early return; everything after
        // the side checks runs only on the server.
        this.method_18799(class_243.field_1353);

        if (this.method_37908().field_9236) return;
        if (!(this.method_37908() instanceof class_3218 serverWorld)) return;

        // Shadow work comes first; syncFromShadow may discard the entity, and the return keeps the
        // rest of the tick from acting on a removed entity.
        if (this.shadowPos != null) {
            tickShadowBlockEntity(serverWorld);
            syncFromShadow(serverWorld);
            if (this.method_31481()) return;
        }

        // Two-tick pulse countdown: on reaching 0 the shadow's field_12484 goes back to false, if
        // the shadow still has that property.
        if (this.observerPulseTicks > 0) {
            this.observerPulseTicks--;
            if (this.observerPulseTicks == 0 && this.shadowPos != null) {
                class_2680 s = serverWorld.method_8320(this.shadowPos);
                if (s.method_28498(class_2741.field_12484)) {
                    serverWorld.method_8652(this.shadowPos, s.method_11657(class_2741.field_12484, false), 3);
                }
            }
        }

        // Portal entities only pass on the players touching their box grown by 0.1, and skip the
        // piston and display checks.
        if (this.isPortal) {
            for (class_1657 p : this.method_37908().method_8390(class_1657.class, this.method_5829().method_1014(0.1D), p -> true)) {
                OffGridPortals.onPlayerInPortal(serverWorld, p);
            }
            return;
        }

        // A head is handled before the body case; only non-head entities whose block is a
        // class_2665 run body logic.
        if (this.isPistonHead) {
            tickPistonHead(serverWorld);
            if (this.method_31481()) return;
        } else if (this.getRepresentedState().method_26204() instanceof class_2665) {
            tickPistonBody(serverWorld);
        }

        // Checked only past 100 ticks of age and then every 40 ticks, first at tick 120, which
        // gives the display time to appear; a missing or removed display takes this entity down
        // with it.
        if (this.displayUuid != null && this.field_6012 > 100 && this.field_6012 % 40 == 0) {
            class_1297 display = serverWorld.method_14190(this.displayUuid);
            if (display == null || display.method_31481()) {
                this.discardWithDisplay();
            }
        }
    }

    /**
     * Turns degrees into a unit direction: yaw 0 and pitch 0 give (0,0,1), yaw 90 gives (-1,0,0),
     * and pitch 90 gives (0,-1,0).
     */
    private static class_243 lookVector(float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);
        double cosPitch = Math.cos(pitch);
        return new class_243(-Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    private void tickPistonBody(class_3218 world) {
        // A head reference whose entity is gone is dropped first, so a lost head is spawned again
        // on the next powered tick.
        if (this.pistonHeadUuid != null) {
            class_1297 h = world.method_14190(this.pistonHeadUuid);
            if (h == null || h.method_31481()) this.pistonHeadUuid = null;
        }

        boolean powered = isPistonPowered(world);

        // Powered with no head: spawns one at the body's x and z and its box-centre y, facing the
        // placement direction, with field_12492 chosen by whether the body is
        // class_2246.field_10615. The link is stored only if spawning returned an entity.
        if (powered && this.pistonHeadUuid == null) {
            boolean sticky = this.getRepresentedState().method_27852(class_2246.field_10615);
            class_2680 headState = class_2246.field_10379.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11043)
                    .method_11657(class_2741.field_12492, sticky ? class_2764.field_12634 : class_2764.field_12637);
            class_243 look = lookVector(this.placementYaw, this.placementPitch);
            Quaternionf headRot = OffGridPlacement.faceAlong(look);
            double cx = this.method_23317(), cy = this.method_5829().method_1005().field_1351, cz = this.method_23321();
            OffGridBlockEntity head = OffGridPlacement.spawnHeadless(world, headState, cx, cy, cz, headRot, this.placementYaw, this.placementPitch);
            if (head != null) {
                head.markAsPistonHead();
                head.pistonSticky = sticky;
                head.pistonBodyUuid = this.method_5667();
                this.pistonHeadUuid = head.method_5667();
                setBodyDisplayExtended(world, true);
            }
        } else if (!powered && this.pistonHeadUuid != null) {
            class_1297 head = world.method_14190(this.pistonHeadUuid);
            if (head instanceof OffGridBlockEntity h) h.startRetracting();
            this.pistonHeadUuid = null;
            setBodyDisplayExtended(world, false);
        }
    }

    /**
     * Flips field_12552 only on the display's copy of the state, while the represented state keeps
     * its own value. Skips when the display is missing, is not a class_8113.class_8115, or the
     * state lacks the property.
     */
    private void setBodyDisplayExtended(class_3218 world, boolean extended) {
        if (this.displayUuid == null) return;
        class_1297 display = world.method_14190(this.displayUuid);
        if (!(display instanceof class_8113.class_8115 blockDisplay)) return;
        class_2680 s = this.getRepresentedState();
        if (!s.method_28498(class_2741.field_12552)) return;
        ((BlockDisplayEntityAccessor) blockDisplay).offgridblocks$setBlockState(s.method_11657(class_2741.field_12552, extended));
    }

    /**
     * Powered when any other off-grid redstone source within 0.35 of the box is not in front of
     * the piston, or when any neighbour of the sensor position, except the one on the facing side,
     * reports a value above 0.
     */
    private boolean isPistonPowered(class_3218 world) {
        class_243 faceVec = lookVector(this.placementYaw, this.placementPitch).method_1029();
        // The facing snapped to the nearest axis direction, used only to skip that neighbour of
        // the sensor.
        class_2350 faceDir = class_2350.method_10142(faceVec.field_1352, faceVec.field_1351, faceVec.field_1350);
        class_238 search = this.method_5829().method_1014(0.35D);
        class_243 center = this.method_5829().method_1005();
        for (OffGridBlockEntity e : world.method_8390(OffGridBlockEntity.class, search, e -> e != this)) {
            if (!isRedstoneSource(e.getRepresentedState())) continue;
            class_243 dir = e.method_5829().method_1005().method_1020(center);
            // A candidate whose direction has a dot product above 0.5 with the facing (within
            // about 60 degrees of straight ahead) is skipped; one sitting at the same centre still
            // counts as a source.
            if (dir.method_1027() > 1.0E-6 && dir.method_1029().method_1026(faceVec) > 0.5) continue;
            return true;
        }
        if (this.pistonSensorPos != null) {
            for (class_2350 d : class_2350.values()) {
                if (d == faceDir) continue;
                class_2338 neighbor = this.pistonSensorPos.method_10093(d);
                if (world.method_49808(neighbor, d) > 0) return true;
            }
        }
        return false;
    }

    /**
     * Sources are three fixed blocks, any state whose field_12484 is true, or any whose
     * field_12511 is above 0.
     */
    private static boolean isRedstoneSource(class_2680 s) {
        if (s.method_27852(class_2246.field_10002) || s.method_27852(class_2246.field_10523) || s.method_27852(class_2246.field_10301)) return true;
        if (s.method_28498(class_2741.field_12484) && s.method_11654(class_2741.field_12484)) return true;
        if (s.method_28498(class_2741.field_12511) && s.method_11654(class_2741.field_12511) > 0) return true;
        return false;
    }

    private class_243 pushDirection() {
        return lookVector(this.placementYaw, this.placementPitch).method_1029();
    }

    private void tickPistonHead(class_3218 world) {
        // The head removes itself as soon as its body is gone; a head with no body UUID skips this
        // check.
        if (this.pistonBodyUuid != null) {
            class_1297 body = world.method_14190(this.pistonBodyUuid);
            if (body == null || body.method_31481()) {
                this.discardWithDisplay();
                return;
            }
        }

        // An idle head, fully extended, waits here for startRetracting.
        if (this.extensionDir == 0) return;

        class_243 forward = pushDirection();

        // Pushed blocks are gathered once, on the first extending tick, and the same list is moved
        // on each later step.
        if (this.extensionDir > 0 && !this.pushedCollected) {
            collectPushedBlocks(world, forward);
            this.pushedCollected = true;
        }
        // Only a sticky head gathers blocks to pull, and only on its first retracting tick; a
        // plain head retracts alone.
        if (this.extensionDir < 0 && this.pistonSticky && !this.pulledCollected) {
            collectPulledBlock(world, forward);
            this.pulledCollected = true;
        }

        // After the last move an extending head goes idle and a retracting one removes itself.
        if (this.extensionTick >= PISTON_ANIM_TICKS) {
            if (this.extensionDir < 0) this.discardWithDisplay();
            else this.extensionDir = 0;
            return;
        }

        // Each step is 0.17 along the unit push direction, with its sign taken from extensionDir.
        double dx = forward.field_1352 * PISTON_STEP * this.extensionDir;
        double dy = forward.field_1351 * PISTON_STEP * this.extensionDir;
        double dz = forward.field_1350 * PISTON_STEP * this.extensionDir;

        moveSelfAndDisplay(world, dx, dy, dz);
        // Carried blocks move by exactly the head's step, so the group keeps its spacing.
        if (this.extensionDir > 0) {
            for (UUID uuid : this.pushedUuids) {
                if (world.method_14190(uuid) instanceof OffGridBlockEntity pushed) {
                    pushed.moveSelfAndDisplay(world, dx, dy, dz);
                }
            }
        } else {
            for (UUID uuid : this.pulledUuids) {
                if (world.method_14190(uuid) instanceof OffGridBlockEntity pulled) {
                    pulled.moveSelfAndDisplay(world, dx, dy, dz);
                }
            }
        }
        // Advance only after moving, so at most PISTON_ANIM_TICKS moves of PISTON_STEP happen: 5 ×
        // 0.17 = 0.85 blocks outward, then as many steps back on retract as went out before the
        // head discards itself.
        this.extensionTick++;
    }

    /**
     * Moves this entity and, if it is found, its display by the same offset so the drawn model
     * stays aligned with the box.
     */
    private void moveSelfAndDisplay(class_3218 world, double dx, double dy, double dz) {
        this.method_5814(this.method_23317() + dx, this.method_23318() + dy, this.method_23321() + dz);
        if (this.displayUuid != null) {
            class_1297 display = world.method_14190(this.displayUuid);
            if (display != null) {
                display.method_5814(display.method_23317() + dx, display.method_23318() + dy, display.method_23321() + dz);
            }
        }
    }

    /**
     * A null from collectMovable, meaning the line holds an immovable block, leaves the list
     * empty: the head still extends but pushes nothing.
     */
    private void collectPushedBlocks(class_3218 world, class_243 forward) {
        this.pushedUuids.clear();
        List<UUID> r = collectMovable(world, forward, false);
        if (r != null) this.pushedUuids.addAll(r);
    }

    private void collectPulledBlock(class_3218 world, class_243 forward) {
        this.pulledUuids.clear();
        List<UUID> r = collectMovable(world, forward, true);
        if (r != null) this.pulledUuids.addAll(r);
    }

    /**
     * Builds the moving group in two stages, a seed and then a breadth-first flood from sticky
     * blocks; the LinkedHashSet drops duplicates and keeps the order of discovery.
     */
    private List<UUID> collectMovable(class_3218 world, class_243 forward, boolean isPull) {
        LinkedHashSet<UUID> set = new LinkedHashSet<>();
        ArrayDeque<OffGridBlockEntity> queue = new ArrayDeque<>();
        class_243 center = this.method_5829().method_1005();

        // Push seed: steps one unit at a time ahead of the head's centre, taking each off-grid
        // block up to the first gap; any immovable block in that line cancels the whole push by
        // returning null.
        if (!isPull) {
            class_243 probe = center;
            for (int i = 1; i <= PISTON_PUSH_LIMIT; i++) {
                probe = probe.method_1019(forward);
                OffGridBlockEntity f = findOffGridAt(world, probe);
                if (f == null) break;
                if (!isMovable(f)) return null;
                if (set.add(f.method_5667())) queue.add(f);
            }
        } else {
            // Pull seed: only the block one unit ahead, and only if it is movable; otherwise the
            // group stays empty.
            OffGridBlockEntity f = findOffGridAt(world, center.method_1019(forward));
            if (f != null && isMovable(f)) {
                set.add(f.method_5667());
                queue.add(f);
            }
        }

        // Only sticky blocks spread: each probes one unit along all six axis directions and adds
        // unseen movable neighbours until PISTON_PUSH_LIMIT entries; unlike the seed line, an
        // immovable neighbour is just left behind.
        while (!queue.isEmpty()) {
            OffGridBlockEntity b = queue.poll();
            if (!isSticky(b.getRepresentedState())) continue;
            class_243 bc = b.method_5829().method_1005();
            for (class_2350 d : class_2350.values()) {
                if (set.size() >= PISTON_PUSH_LIMIT) break;
                OffGridBlockEntity n = findOffGridAt(world, bc.method_1019(class_243.method_24954(d.method_10163())));
                // The head and its body are skipped (see findOffGridAt) so a sticky block touching
                // them does not move the piston along with it.
                if (n == null || n == this || !isMovable(n)) continue;
                if (set.add(n.method_5667())) queue.add(n);
            }
        }
        return new ArrayList<>(set);
    }

    /**
     * Heads never move, nor does any state whose method_26223 is class_3619.field_15972.
     */
    private static boolean isMovable(OffGridBlockEntity e) {
        return e.getRepresentedState().method_26223() != class_3619.field_15972
                && !e.isPistonHead;
    }

    /**
     * Only these two blocks spread the group in collectMovable.
     */
    private static boolean isSticky(class_2680 s) {
        return s.method_27852(class_2246.field_10030) || s.method_27852(class_2246.field_21211);
    }

    private OffGridBlockEntity findOffGridAt(class_3218 world, class_243 point) {
        // Probe half-size 0.30 only catches entities whose box reaches near the point; if several
        // match, the one with the nearest centre wins. The head's own body is never a match, or a
        // sticky block or a diagonal probe would push the piston itself.
        double r = 0.30D;
        // Cube of side 0.6 centred on the point.
        class_238 probeBox = new class_238(point.field_1352 - r, point.field_1351 - r, point.field_1350 - r, point.field_1352 + r, point.field_1351 + r, point.field_1350 + r);
        OffGridBlockEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (OffGridBlockEntity e : world.method_8390(OffGridBlockEntity.class, probeBox,
                e -> e != this && !e.isPistonHead && !e.method_5667().equals(this.pistonBodyUuid))) {
            double d = e.method_5829().method_1005().method_1025(point);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    @SuppressWarnings("unchecked")
    private void tickShadowBlockEntity(class_3218 world) {
        class_2680 shadowState = world.method_8320(this.shadowPos);
        if (!(shadowState.method_26204() instanceof class_2343 provider)) return;
        class_2586 be = world.method_8321(this.shadowPos);
        if (be == null) return;
        class_2591<class_2586> beType = (class_2591<class_2586>) be.method_11017();
        var ticker = provider.method_31645(world, shadowState, beType);
        if (ticker != null) ticker.tick(world, this.shadowPos, shadowState, be);
    }

    /**
     * Consecutive ticks the shadow position has read as air; not saved, so it restarts at 0 after
     * a reload.
     */
    private int shadowAirTickCount = 0;

    /**
     * Copies the shadow's state into this entity and its display when they differ. Five air
     * readings in a row remove the entity unless its own state is air too; shadowPos is cleared
     * first so discardWithDisplay leaves that position alone.
     */
    private void syncFromShadow(class_3218 world) {
        class_2680 shadowState = world.method_8320(this.shadowPos);
        class_2680 currentState = this.getRepresentedState();

        if (shadowState.method_26215()) {
            shadowAirTickCount++;
            if (shadowAirTickCount >= 5 && !currentState.method_26215()) {
                this.shadowPos = null;
                this.discardWithDisplay();
            }
            return;
        }
        shadowAirTickCount = 0;

        // On a change both the tracked state and the display's state are replaced, so hitbox and
        // model stay in step.
        if (shadowState != currentState) {
            this.setRepresentedState(shadowState);
            if (this.displayUuid != null) {
                class_1297 display = world.method_14190(this.displayUuid);
                if (display instanceof class_8113.class_8115 blockDisplay) {
                    ((BlockDisplayEntityAccessor) blockDisplay).offgridblocks$setBlockState(shadowState);
                }
            }
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Only a player source on the server breaks the block; any other source, or a hit rejected
        // by method_5679, leaves it intact and returns false.
        if (this.method_31481() || this.method_37908().field_9236) return false;
        class_1297 attacker = source.method_5529();
        if (!(attacker instanceof class_1657 player)) return false;
        if (this.method_5679(source)) return false;

        // Unless the player's method_31549().field_7477 is set, one item of the represented block
        // drops.
        if (!player.method_31549().field_7477) {
            class_2248 block = this.getRepresentedState().method_26204();
            class_1799 drop = new class_1799(block);
            this.method_5775(drop);
        }

        // A sibling goes too; its link back is cleared first so it no longer points at this
        // entity.
        if (this.siblingUuid != null && this.method_37908() instanceof class_3218 serverWorld) {
            class_1297 sibling = serverWorld.method_14190(this.siblingUuid);
            if (sibling instanceof OffGridBlockEntity sib) {
                sib.siblingUuid = null;
                sib.discardWithDisplay();
            }
        }

        // Both notices use the block position that contains the box centre.
        if (this.getRepresentedState().method_27852(class_2246.field_10540) && this.method_37908() instanceof class_3218 serverWorld) {
            OffGridPortals.onObsidianBroken(serverWorld, class_2338.method_49638(this.method_5829().method_1005()));
        }
        if (this.method_37908() instanceof class_3218 serverWorld) {
            OffGridObservers.notifyChange(serverWorld, class_2338.method_49638(this.method_5829().method_1005()));
        }

        this.discardWithDisplay();
        return true;
    }

    /**
     * Server-side cleanup, then removal; on the client only method_31472 runs. Each helper field
     * is nulled after use, so a second call finds nothing left to free.
     */
    public void discardWithDisplay() {
        if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 serverWorld) {
            // Inventory contents are spawned as copies half a block above the entity's position
            // and each slot is then emptied, all before the shadow area is freed.
            if (this.shadowPos != null) {
                class_2586 shadowBe = serverWorld.method_8321(this.shadowPos);
                if (shadowBe instanceof class_1263 inv) {
                    for (int i = 0; i < inv.method_5439(); i++) {
                        class_1799 stack = inv.method_5438(i);
                        if (!stack.method_7960()) {
                            class_1542 drop = new class_1542(serverWorld,
                                    this.method_23317(), this.method_23318() + 0.5, this.method_23321(), stack.method_7972());
                            serverWorld.method_8649(drop);
                        }
                        inv.method_5447(i, class_1799.field_8037);
                    }
                }
                ShadowBlockArea.free(serverWorld, this.shadowPos);
                this.shadowPos = null;
            }
            if (this.lightPos != null) {
                OffGridLight.remove(serverWorld, this.lightPos);
                this.lightPos = null;
            }
            // A body takes its head down with it.
            if (this.pistonHeadUuid != null) {
                class_1297 h = serverWorld.method_14190(this.pistonHeadUuid);
                if (h instanceof OffGridBlockEntity head) head.discardWithDisplay();
                this.pistonHeadUuid = null;
            }
            if (this.pistonSensorPos != null) {
                ShadowBlockArea.free(serverWorld, this.pistonSensorPos);
                this.pistonSensorPos = null;
            }
            if (this.mirrorStandInPos != null) {
                ShadowBlockArea.free(serverWorld, this.mirrorStandInPos);
                this.mirrorStandInPos = null;
            }
            if (this.displayUuid != null) {
                class_1297 display = serverWorld.method_14190(this.displayUuid);
                if (display != null) display.method_31472();
            }
        }
        this.method_31472();
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("DisplayBlockState")) {
            // The block lookup for class_7924.field_41254 comes from the world and is needed to
            // parse the saved state.
            class_7871<class_2248> lookup = this.method_37908().method_45448(class_7924.field_41254);
            class_2680 state = class_2512.method_10681(lookup, nbt.method_10562("DisplayBlockState"));
            this.setRepresentedState(state);
        }
        if (nbt.method_25928("DisplayUuid")) this.displayUuid = nbt.method_25926("DisplayUuid");
        if (nbt.method_10545("ShadowPos")) {
            class_2512.method_10691(nbt, "ShadowPos").ifPresent(p -> this.shadowPos = p);
        }
        if (nbt.method_10545("PlacementYaw")) this.placementYaw = nbt.method_10583("PlacementYaw");
        if (nbt.method_10545("PlacementPitch")) this.placementPitch = nbt.method_10583("PlacementPitch");
        if (nbt.method_25928("PistonHeadUuid")) this.pistonHeadUuid = nbt.method_25926("PistonHeadUuid");
        if (nbt.method_25928("PistonBodyUuid")) this.pistonBodyUuid = nbt.method_25926("PistonBodyUuid");
        if (nbt.method_10545("PistonSensorPos")) {
            class_2512.method_10691(nbt, "PistonSensorPos").ifPresent(p -> this.pistonSensorPos = p);
        }
        if (nbt.method_10545("MirrorStandInPos")) {
            class_2512.method_10691(nbt, "MirrorStandInPos").ifPresent(p -> this.mirrorStandInPos = p);
        }
        this.isPortal = nbt.method_10577("IsPortal");
        this.isPistonHead = nbt.method_10577("IsPistonHead");
        this.pistonSticky = nbt.method_10577("PistonSticky");
        this.extensionTick = nbt.method_10550("ExtensionTick");
        this.extensionDir = nbt.method_10550("ExtensionDir");
        if (nbt.method_25928("SiblingUuid")) this.siblingUuid = nbt.method_25926("SiblingUuid");
        if (nbt.method_10545("LightPos")) {
            class_2512.method_10691(nbt, "LightPos").ifPresent(p -> this.lightPos = p);
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("DisplayBlockState", class_2512.method_10686(this.getRepresentedState()));
        if (this.displayUuid != null) nbt.method_25927("DisplayUuid", this.displayUuid);
        if (this.shadowPos != null) nbt.method_10566("ShadowPos", class_2512.method_10692(this.shadowPos));
        nbt.method_10548("PlacementYaw", this.placementYaw);
        nbt.method_10548("PlacementPitch", this.placementPitch);
        if (this.pistonHeadUuid != null) nbt.method_25927("PistonHeadUuid", this.pistonHeadUuid);
        if (this.pistonBodyUuid != null) nbt.method_25927("PistonBodyUuid", this.pistonBodyUuid);
        if (this.pistonSensorPos != null) nbt.method_10566("PistonSensorPos", class_2512.method_10692(this.pistonSensorPos));
        if (this.mirrorStandInPos != null) nbt.method_10566("MirrorStandInPos", class_2512.method_10692(this.mirrorStandInPos));
        if (this.isPortal) nbt.method_10556("IsPortal", true);
        if (this.isPistonHead) nbt.method_10556("IsPistonHead", true);
        if (this.pistonSticky) nbt.method_10556("PistonSticky", true);
        // The pushed and pulled lists are not saved: a reloaded head collects them again.
        if (this.extensionTick != 0) nbt.method_10569("ExtensionTick", this.extensionTick);
        if (this.extensionDir != 0) nbt.method_10569("ExtensionDir", this.extensionDir);
        if (this.siblingUuid != null) nbt.method_25927("SiblingUuid", this.siblingUuid);
        if (this.lightPos != null) nbt.method_10566("LightPos", class_2512.method_10692(this.lightPos));
    }
}
