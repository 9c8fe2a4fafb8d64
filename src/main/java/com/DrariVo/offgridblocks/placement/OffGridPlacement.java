package com.DrariVo.offgridblocks.placement;

import com.DrariVo.offgridblocks.entity.ModEntities;
import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.mixin.BlockDisplayEntityAccessor;
import com.DrariVo.offgridblocks.mixin.DisplayEntityAccessor;
import com.DrariVo.offgridblocks.observer.OffGridObservers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2231;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2309;
import net.minecraft.class_2312;
import net.minecraft.class_2320;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2401;
import net.minecraft.class_2426;
import net.minecraft.class_243;
import net.minecraft.class_2453;
import net.minecraft.class_2457;
import net.minecraft.class_2459;
import net.minecraft.class_2537;
import net.minecraft.class_265;
import net.minecraft.class_2665;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_4590;
import net.minecraft.class_4850;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Spawns an Off-Grid Block entity at a floating-point position, with an arbitrary
 * rotation, backed by a {@link class_8113.class_8115 Block Display} entity that renders
 * the actual block model. The Off-Grid entity itself provides collision + damage only.
 *
 * <p>All entry points work on the server world.</p>
 */
public final class OffGridPlacement {

    private OffGridPlacement() {}

    // World time of each player's last placement, used to debounce duplicate
    // placements. Keyed by player so one player spamming doesn't throttle another.
    private static final Map<UUID, Long> lastPlaceTick = new HashMap<>();

    /**
     * Server-side entry point for placing an off-grid block.
     *
     * @param player the player placing the block
     * @param hitPos world position that was hit
     * @param face face of the hit block that the player is facing (used as anchor)
     * @return true if placement succeeded
     */
    public static boolean place(class_3218 world, class_1657 player,
                                class_2680 state,
                                class_243 hitPos,
                                class_2350 face) {
        // Debounce: at most one placement per player every 3 ticks (~150 ms).
        long now = world.method_8510();
        Long last = lastPlaceTick.get(player.method_5667());
        // Ticks are compared per player UUID; a gap of 0, 1 or 2 ticks is rejected, so placements
        // at tick 10 and 12 yield one, at 10 and 13 two. Entries are never removed from the map.
        if (last != null && now - last < 3) return false;
        lastPlaceTick.put(player.method_5667(), now);

        // Free rotation from the player's yaw and pitch. Yaw and pitch are also
        // stored on the entity.
        float yaw = player.method_36454();
        float pitch = player.method_36455();
        // Negated yaw turns about Y first, then pitch about X, so the model's local axes follow
        // the player's view.
        Quaternionf freeRot = new Quaternionf()
                .rotateY((float) Math.toRadians(-yaw))
                .rotateX((float) Math.toRadians(pitch));

        // --- Double-height: spawn two entities, lower then upper ---
        if (state.method_26204() instanceof class_2323) {
            // Door: lower half at the hit, upper half one block up in the rotated frame.
            class_2680 lower = state.method_11657(
                    class_2323.field_10946, class_2756.field_12607);
            class_2680 upper = state.method_11657(
                    class_2323.field_10946, class_2756.field_12609);
            return placePair(world, lower, upper, hitPos, face, freeRot, yaw, pitch,
                    new class_243(0, 1, 0));
        }
        if (state.method_26204() instanceof class_2320) {
            // Double plant: upper half one block up in the rotated frame.
            class_2680 lower = state.method_11657(
                    class_2320.field_10929, class_2756.field_12607);
            class_2680 upper = state.method_11657(
                    class_2320.field_10929, class_2756.field_12609);
            return placePair(world, lower, upper, hitPos, face, freeRot, yaw, pitch,
                    new class_243(0, 1, 0));
        }
        // Bed: one rendered entity plus a collision-only entity one block along the
        // rotated -Z axis; both are linked as siblings.
        if (state.method_26204() instanceof class_2244) {
            // The bed is always built as its foot half facing north in local space; freeRot
            // supplies the real orientation.
            class_2680 bedState = state
                    .method_11657(class_2244.field_9967, class_2742.field_12557)
                    .method_11657(class_2244.field_11177, class_2350.field_11043);
            OffGridBlockEntity end1 = placeOneAndReturn(world, bedState, hitPos, face, freeRot, yaw, pitch);
            if (end1 == null) return false;
            // Local -Z after rotation is where the second bed cell lies; with zero yaw and pitch
            // this is one block toward north.
            Vector3f offset = new Vector3f(0f, 0f, -1f);
            freeRot.transform(offset);
            class_243 hit2 = hitPos.method_1031(offset.x, offset.y, offset.z);
            // A failed second spawn still reports success: the bed keeps only its rendered end and
            // no sibling link.
            OffGridBlockEntity end2 = spawnCollisionOnly(world, bedState, hit2, face);
            if (end2 != null) {
                end1.setSiblingUuid(end2.method_5667());
                end2.setSiblingUuid(end1.method_5667());
            }
            return true;
        }

        // --- Piston: rotated along the look direction, may be diagonal ---
        // A mirrored sensor cell is allocated at the piston's grid cell.
        if (state.method_26204() instanceof class_2665) {
            // The piston is set facing north, i.e. local -Z, so faceAlong can swing that axis onto
            // the look vector, including diagonals.
            state = state.method_11657(class_2741.field_12525, class_2350.field_11043);
            OffGridBlockEntity piston = placeOneAndReturn(world, state,
                    hitPos, face, faceAlong(player.method_5720()), yaw, pitch);
            if (piston == null) return false;
            // The grid cell uses the hitbox's vertical centre, since the entity position sits at
            // the bottom of its box.
            class_2338 gridCell = class_2338.method_49637(
                    piston.method_23317(),
                    piston.method_5829().method_1005().field_1351,
                    piston.method_23321());
            class_2338 sensor = ShadowBlockArea.allocateMirror(
                    world, class_2246.field_10360.method_9564(), gridCell);
            piston.setPistonSensorPos(sensor);
            return true;
        }
        if (state.method_26204() instanceof class_2426) {
            class_243 look = player.method_5720();
            // Observers snap to the nearest axis direction of the look vector, unlike the
            // free-rotated model.
            state = state.method_11657(class_2741.field_12525,
                    class_2350.method_10142(look.field_1352, look.field_1351, look.field_1350));
        } else if (state.method_26204() instanceof class_2312) {
            state = state.method_11657(class_2741.field_12481, player.method_5735());
        }

        return placeOne(world, state, hitPos, face, freeRot, yaw, pitch);
    }

    /** Place a (lower, upper) pair. Offsets the upper entity in player-local space via
     *  {@code secondLocalOffset} (e.g. one block up for doors). Both entities share the
     *  same rotation. */
    private static boolean placePair(class_3218 world, class_2680 first, class_2680 second,
                                     class_243 hitPos, class_2350 face,
                                     Quaternionf rotation, float yaw, float pitch,
                                     class_243 secondLocalOffset) {
        // The first half is placed before the second, so a failure in the second can undo the
        // first.
        OffGridBlockEntity firstHalf = placeOneAndReturn(world, first, hitPos, face, rotation, yaw, pitch);
        if (firstHalf == null) return false;

        // Rotate the local offset by the same rotation so it ends up in world space.
        Vector3f offset = new Vector3f(
                (float) secondLocalOffset.field_1352,
                (float) secondLocalOffset.field_1351,
                (float) secondLocalOffset.field_1350);
        // Offset (0,1,0) becomes the rotated "up"; for a player looking straight down it points
        // along the view, not world up.
        rotation.transform(offset);
        class_243 secondHit = hitPos.method_1031(offset.x, offset.y, offset.z);
        OffGridBlockEntity secondHalf = placeOneAndReturn(world, second, secondHit, face, rotation, yaw, pitch);
        if (secondHalf == null) {
            // Roll back so we don't leave an orphan half.
            firstHalf.discardWithDisplay();
            return false;
        }
        // Siblings are linked both ways so either half can find the other.
        firstHalf.setSiblingUuid(secondHalf.method_5667());
        secondHalf.setSiblingUuid(firstHalf.method_5667());
        return true;
    }

    /** Place one off-grid block; returns true on success, false if no entity
     *  could be placed. */
    private static boolean placeOne(class_3218 world, class_2680 state,
                                   class_243 hitPos,
                                   class_2350 face,
                                   Quaternionf rotation, float yaw, float pitch) {
        return placeOneAndReturn(world, state, hitPos, face, rotation, yaw, pitch) != null;
    }

    /** Spawn an unrotated Display and its {@link OffGridBlockEntity} partner, marked
     *  as a portal, centred at the given position. */
    public static void spawnPortalBlock(class_3218 world, class_2680 state,
                                        double cx, double cy, double cz) {
        class_238 mb = getModelAabb(state, world);
        double lcx = (mb.field_1323 + mb.field_1320) * 0.5;
        double lcy = (mb.field_1322 + mb.field_1325) * 0.5;
        double lcz = (mb.field_1321 + mb.field_1324) * 0.5;
        // The portal hitbox stands at the model's bottom: with a unit cube and cy 5.5 it is placed
        // at y 5.0.
        double sy = mb.field_1325 - mb.field_1322;
        class_8113.class_8115 display = class_1299.field_42460.method_5883(world);
        if (display == null) return;
        display.method_5814(cx - lcx, cy - lcy, cz - lcz);
        class_4590 t = new class_4590(
                new Vector3f(),
                new Quaternionf(),
                new Vector3f(1f, 1f, 1f),
                new Quaternionf());
        ((DisplayEntityAccessor) display).offgridblocks$setTransformation(t);
        ((BlockDisplayEntityAccessor) display).offgridblocks$setBlockState(state);
        world.method_8649(display);
        OffGridBlockEntity e = ModEntities.OFF_GRID_BLOCK.method_5883(world);
        // The display is discarded if its partner can't be created, so no bare model stays behind.
        if (e == null) { display.method_31472(); return; }
        e.method_5814(cx, cy - sy * 0.5, cz);
        e.setRepresentedState(state);
        e.setDisplayUuid(display.method_5667());
        e.markAsPortal();
        world.method_8649(e);
    }

    /** Spawn (or look up) a collision-only hitbox with no Display, using the state as
     *  its represented state. Returns the entity only; the caller handles sibling
     *  linking. Skips duplicate spawning if an existing OffGridBlockEntity with the
     *  same block already sits at the computed center within a small epsilon. */
    private static OffGridBlockEntity spawnCollisionOnly(class_3218 world,
                                                        class_2680 state,
                                                        class_243 hitPos,
                                                        class_2350 face) {
        class_238 modelBox = getModelAabb(state, world);
        double sy = modelBox.field_1325 - modelBox.field_1322;
        // Same centring rule as placeOneAndReturn, but without spawning a display or shadow, light
        // or sound.
        double centerX = hitPos.field_1352
                + face.method_10148() * 0.5 * (modelBox.field_1320 - modelBox.field_1323);
        double centerY = hitPos.field_1351 + face.method_10164() * 0.5 * sy;
        double centerZ = hitPos.field_1350
                + face.method_10165() * 0.5 * (modelBox.field_1324 - modelBox.field_1321);

        OffGridBlockEntity existing = findExisting(world, state, centerX, centerY, centerZ);
        // Reused entities are returned as-is, so the caller may link siblings to an existing
        // entity.
        if (existing != null) return existing;

        OffGridBlockEntity hitbox = ModEntities.OFF_GRID_BLOCK.method_5883(world);
        if (hitbox == null) return null;
        hitbox.method_5814(centerX, centerY - sy * 0.5, centerZ);
        hitbox.setRepresentedState(state);
        world.method_8649(hitbox);
        return hitbox;
    }

    private static OffGridBlockEntity placeOneAndReturn(class_3218 world, class_2680 state,
                                       class_243 hitPos,
                                       class_2350 face,
                                       Quaternionf rotation, float yaw, float pitch) {
        // 1. Unrotated model AABB and its size
        class_238 modelBox = getModelAabb(state, world);
        double sx = modelBox.field_1320 - modelBox.field_1323;
        double sy = modelBox.field_1325 - modelBox.field_1322;
        double sz = modelBox.field_1324 - modelBox.field_1321;

        // 2. Model center in LOCAL space (relative to model origin)
        double localCx = (modelBox.field_1323 + modelBox.field_1320) * 0.5;
        double localCy = (modelBox.field_1322 + modelBox.field_1325) * 0.5;
        double localCz = (modelBox.field_1321 + modelBox.field_1324) * 0.5;

        // 3. Hitbox center sits directly in front of the hit face by the model's
        //    half-extent along that face's normal.
        double centerX = hitPos.field_1352 + face.method_10148() * 0.5 * sx;
        // Example: a full cube hit on the top face at y 64 centres at y 64.5; hit from below, at y
        // 63.5.
        double centerY = hitPos.field_1351 + face.method_10164() * 0.5 * sy;
        double centerZ = hitPos.field_1350 + face.method_10165() * 0.5 * sz;

        // 4. Reuse an existing entity of the same block at this position.
        OffGridBlockEntity existing = findExisting(world, state, centerX, centerY, centerZ);
        // Repeated placement at the same spot returns the existing entity without spawning or
        // playing a sound.
        if (existing != null) {
            return existing;
        }

        // 5. Spawn the Block Display entity first, positioned so the model center
        //    lands on the hitbox center.
        double displayX = centerX - localCx;
        double displayY = centerY - localCy;
        double displayZ = centerZ - localCz;
        class_8113.class_8115 display = class_1299.field_42460.method_5883(world);
        if (display == null) return null;
        display.method_5814(displayX, displayY, displayZ);

        // Rotate about the model center rather than the model origin.
        Vector3f localCenterV = new Vector3f((float) localCx, (float) localCy, (float) localCz);
        Vector3f rotatedCenter = new Vector3f(localCenterV);
        rotation.transform(rotatedCenter);
        // translation = c - R c makes the transform R(p) + c - R c, which keeps the model centre c
        // fixed while rotating.
        Vector3f translation = new Vector3f(localCenterV).sub(rotatedCenter);

        class_4590 transformation = new class_4590(
                translation,
                new Quaternionf(rotation),
                new Vector3f(1f, 1f, 1f),
                new Quaternionf());
        ((DisplayEntityAccessor) display).offgridblocks$setTransformation(transformation);
        ((BlockDisplayEntityAccessor) display).offgridblocks$setBlockState(state);
        world.method_8649(display);

        // 6. Spawn the hitbox last, linked to the Display by UUID.
        OffGridBlockEntity hitbox = ModEntities.OFF_GRID_BLOCK.method_5883(world);
        // Removes the already-spawned display so a failed hitbox leaves no orphan model.
        if (hitbox == null) {
            display.method_31472();
            return null;
        }
        // Entity position is the bottom centre of its box, hence half the model height is
        // subtracted.
        hitbox.method_5814(centerX, centerY - sy * 0.5, centerZ);
        hitbox.setRepresentedState(state);
        hitbox.setDisplayUuid(display.method_5667());
        hitbox.setPlacementRotation(yaw, pitch);
        // No shadow block for pistons, falling blocks and beds.
        boolean skipShadow =
                state.method_26204() instanceof class_2665 ||
                state.method_26204() instanceof class_2346 ||
                state.method_26204() instanceof class_2244;
        // Shadow allocation may fail; the hitbox then simply carries no shadow position.
        if (!skipShadow) {
            // Redstone components get a mirrored shadow tied to their grid cell;
            // everything else gets a regular shadow slot.
            class_2338 shadowPos;
            if (isRedstoneType(state.method_26204())) {
                class_2338 gridCell = class_2338.method_49637(centerX, centerY, centerZ);
                shadowPos = ShadowBlockArea.allocateMirror(world, state, gridCell);
            } else {
                shadowPos = ShadowBlockArea.allocate(world, state);
            }
            if (shadowPos != null) hitbox.setShadowPos(shadowPos);
        }
        // Place a real light block at the center cell if the represented state
        // emits light.
        class_2338 lightPos = OffGridLight.placeFor(world, state, centerX, centerY, centerZ);
        if (lightPos != null) hitbox.setLightPos(lightPos);
        world.method_8649(hitbox);

        // Let nearby off-grid observers see the new block.
        OffGridObservers.notifyChange(world,
                class_2338.method_49637(centerX, centerY, centerZ));

        // Play the placed state's place sound at the center cell.
        world.method_8396(null,
                class_2338.method_49637(centerX, centerY, centerZ),
                state.method_26231().method_10598(),
                class_3419.field_15245, 1.0f, 1.0f);

        return hitbox;
    }

    /** Returns true for the redstone components whose shadow goes through
     *  {@link com.DrariVo.offgridblocks.placement.ShadowBlockArea#allocateMirror}. */
    private static boolean isRedstoneType(class_2248 b) {
        // Membership here decides mirror versus plain shadow allocation; blocks are matched by
        // class, and the redstone block by identity.
        return b instanceof class_2457
            || b instanceof class_2312
            || b instanceof class_2426
            || b instanceof class_2459
            || b instanceof class_2401
            || b instanceof class_2269
            || b instanceof class_2231
            || b instanceof class_2453
            || b instanceof class_4850
            || b instanceof class_2309
            || b instanceof class_2537
            || b == class_2246.field_10002;
    }

    /** Spawn a Display and hitbox centred at the given position with the given
     *  rotation, without shadow or light blocks. The motion yaw and pitch are stored
     *  as the placement rotation. Returns the entity, or null if spawning failed. */
    public static OffGridBlockEntity spawnHeadless(class_3218 world, class_2680 state,
                                     double cx, double cy, double cz,
                                     Quaternionf rotation,
                                     float motionYaw, float motionPitch) {
        // No shadow, light, observer or duplicate check happens here; callers wanting those must
        // add them.
        class_238 modelBox = getModelAabb(state, world);
        double sy = modelBox.field_1325 - modelBox.field_1322;
        double localCx = (modelBox.field_1323 + modelBox.field_1320) * 0.5;
        double localCy = (modelBox.field_1322 + modelBox.field_1325) * 0.5;
        double localCz = (modelBox.field_1321 + modelBox.field_1324) * 0.5;
        class_8113.class_8115 display = class_1299.field_42460.method_5883(world);
        if (display == null) return null;
        display.method_5814(cx - localCx, cy - localCy, cz - localCz);
        Vector3f localCenterV = new Vector3f((float) localCx, (float) localCy, (float) localCz);
        Vector3f rotatedCenter = new Vector3f(localCenterV);
        rotation.transform(rotatedCenter);
        Vector3f translation = new Vector3f(localCenterV).sub(rotatedCenter);
        class_4590 transformation = new class_4590(
                translation, new Quaternionf(rotation),
                new Vector3f(1f, 1f, 1f), new Quaternionf());
        ((DisplayEntityAccessor) display).offgridblocks$setTransformation(transformation);
        ((BlockDisplayEntityAccessor) display).offgridblocks$setBlockState(state);
        world.method_8649(display);

        OffGridBlockEntity entity = ModEntities.OFF_GRID_BLOCK.method_5883(world);
        if (entity == null) { display.method_31472(); return null; }
        entity.method_5814(cx, cy - sy * 0.5, cz);
        entity.setRepresentedState(state);
        entity.setDisplayUuid(display.method_5667());
        entity.setPlacementRotation(motionYaw, motionPitch);
        world.method_8649(entity);
        return entity;
    }

    /** Quaternion rotating local -Z onto the provided look direction. */
    public static Quaternionf faceAlong(class_243 look) {
        class_243 n = look.method_1029();
        // rotationTo from -Z to +Z is a half turn with no unique axis, so a fixed half turn about
        // Y is used instead.
        if (n.field_1350 > 0.9999) {
            // Guard against the degenerate case where look is directly +Z
            return new Quaternionf().rotateY((float) Math.PI);
        }
        return new Quaternionf().rotationTo(
                0f, 0f, -1f,
                (float) n.field_1352, (float) n.field_1351, (float) n.field_1350);
    }

    /**
     * Returns an existing OffGridBlockEntity whose represented state has the same
     * block as {@code state} and whose AABB center is within a small epsilon of the
     * requested center.
     */
    private static OffGridBlockEntity findExisting(class_3218 world, class_2680 state,
                                                   double cx, double cy, double cz) {
        // The 0.3 window applies on each axis separately, so a candidate may be up to about 0.52
        // away diagonally.
        double eps = 0.3;
        class_238 around = new class_238(cx - eps, cy - eps, cz - eps,
                                         cx + eps, cy + eps, cz + eps);
        for (OffGridBlockEntity e : world.method_8390(
                OffGridBlockEntity.class, around, ent -> true)) {
            // Matching is by block only, ignoring properties such as facing, so a differently
            // oriented block of the same kind counts as existing.
            if (!e.getRepresentedState().method_27852(state.method_26204())) continue;
            class_238 b = e.method_5829();
            double ex = (b.field_1323 + b.field_1320) * 0.5;
            double ey = (b.field_1322 + b.field_1325) * 0.5;
            double ez = (b.field_1321 + b.field_1324) * 0.5;
            // The query box only says the entity's box overlaps; its centre must also fall within
            // the window.
            if (Math.abs(ex - cx) < eps && Math.abs(ey - cy) < eps && Math.abs(ez - cz) < eps) {
                return e;
            }
        }
        return null;
    }

    /** Determine which axis-aligned face of {@code box} the hit point lies on.
     *  If it lies on none, pick the face along the axis where the hit is farthest
     *  from the box center. */
    public static class_2350 faceFromHit(class_243 hit, class_238 box) {
        double eps = 0.001;
        // Faces are tested in fixed order west, east, down, up, north, south; on an edge or corner
        // the first match wins.
        if (Math.abs(hit.field_1352 - box.field_1323) < eps) return class_2350.field_11039;
        if (Math.abs(hit.field_1352 - box.field_1320) < eps) return class_2350.field_11034;
        if (Math.abs(hit.field_1351 - box.field_1322) < eps) return class_2350.field_11033;
        if (Math.abs(hit.field_1351 - box.field_1325) < eps) return class_2350.field_11036;
        if (Math.abs(hit.field_1350 - box.field_1321) < eps) return class_2350.field_11043;
        if (Math.abs(hit.field_1350 - box.field_1324) < eps) return class_2350.field_11035;

        double cx = (box.field_1323 + box.field_1320) * 0.5;
        double cy = (box.field_1322 + box.field_1325) * 0.5;
        double cz = (box.field_1321 + box.field_1324) * 0.5;
        double dx = hit.field_1352 - cx;
        double dy = hit.field_1351 - cy;
        double dz = hit.field_1350 - cz;
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        // Ties favour X, then Y; a hit exactly at the centre returns west.
        if (ax >= ay && ax >= az) return dx > 0 ? class_2350.field_11034 : class_2350.field_11039;
        if (ay >= az)             return dy > 0 ? class_2350.field_11036 : class_2350.field_11033;
        return dz > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    /** Local bounds of the state's shape, or unit cube if the state has no shape. */
    public static class_238 getModelAabb(class_2680 state, class_1922 world) {
        // The shape is taken at the origin position, so the box is in block-local coordinates,
        // e.g. 0..1 for a full cube.
        class_265 shape = state.method_26218(world, class_2338.field_10980);
        if (shape.method_1110()) {
            // Empty shapes fall back to a unit cube so sizes and centres never become zero or
            // undefined.
            return new class_238(0, 0, 0, 1, 1, 1);
        }
        return shape.method_1107();
    }
}
