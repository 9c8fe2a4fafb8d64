/*
 * Each server world tick, every cart entity near block entities that represent rail states is
 * steered along those freely placed rails. For each cart, the rails inside a cube of SEARCH blocks
 * around it are gathered. The nearest rail sets the cart's height and sideways position. The
 * best-aligned rail ahead sets its heading. The cart is then moved directly by SPEED per tick with
 * gravity off, and its velocity is written back so the next tick can read the heading again.
 * Nothing runs until register adds the end-of-world-tick hook.
 */
package com.DrariVo.offgridblocks.rail;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1688;
import net.minecraft.class_2241;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

public final class OffGridRails {
    /**
     * Blocks moved per tick along the heading; also the size of the horizontal velocity written
     * back.
     */
    private static final double SPEED = 0.14;
    /**
     * Half-width of the search cube around the cart, so rails up to 2.2 blocks away on each axis
     * are considered.
     */
    private static final double SEARCH = 2.2;
    /**
     * Fraction of the height gap to the nearest rail closed each tick, e.g. cart at y 64.0 and
     * rail centre at 65.0 gives 64.35.
     */
    private static final double Y_SNAP = 0.35;
    /**
     * Share of the sideways offset from the nearest rail's centre line that is removed each tick.
     */
    private static final double CENTER_PULL = 0.45;

    private OffGridRails() {
    }

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(OffGridRails::tickWorld);
    }

    private static void tickWorld(class_3218 world) {
        List<class_1688> carts = new ArrayList<>();
        for (class_1297 e : world.method_27909()) {
            if (e instanceof class_1688 cart) carts.add(cart);
        }
        for (class_1688 cart : carts) {
            controlCart(world, cart);
        }
    }

    private static boolean isRail(class_2680 s) {
        return s.method_26204() instanceof class_2241;
    }

    private static void controlCart(class_3218 world, class_1688 cart) {
        class_243 pos = cart.method_19538();
        class_238 area = new class_238(pos.method_1023(SEARCH, SEARCH, SEARCH), pos.method_1031(SEARCH, SEARCH, SEARCH));
        List<OffGridBlockEntity> rails = world.method_8390(OffGridBlockEntity.class, area,
                e -> isRail(e.getRepresentedState()));

        if (rails.isEmpty()) {
            if (cart.method_5740()) {
                // No off-grid rail nearby: give the cart its gravity back.
                cart.method_5875(false);
            }
            return;
        }

        // Gravity stays off while any rail is in range, so height changes only through the Y
        // snapping toward the nearest rail.
        cart.method_5875(true);

        OffGridBlockEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (OffGridBlockEntity r : rails) {
            double d = r.method_5829().method_1005().method_1025(pos);
            if (d < nearestDist) {
                nearestDist = d;
                nearest = r;
            }
        }
        class_243 railCenter = nearest.method_5829().method_1005();

        // Only the horizontal part of the current velocity counts as heading; vertical motion is
        // dropped.
        class_243 forward = new class_243(cart.method_18798().field_1352, 0, cart.method_18798().field_1350);
        if (forward.method_1027() < 1.0E-4) {
            // No heading yet. An empty cart is held still on the rail; a ridden cart
            // takes its direction from the line of the nearby rails.
            if (cart.method_31483() == null) {
                cart.method_18799(class_243.field_1353);
                cart.method_5814(pos.field_1352, class_3532.method_16436(Y_SNAP, pos.field_1351, railCenter.field_1351), pos.field_1350);
                return;
            }
            forward = initialHeading(rails, pos, cart);
            if (forward == null) {
                cart.method_18799(class_243.field_1353);
                return;
            }
        }
        forward = forward.method_1029();

        OffGridBlockEntity next = null;
        double bestScore = -1.0;
        for (OffGridBlockEntity r : rails) {
            class_243 c = r.method_5829().method_1005();
            class_243 to = new class_243(c.field_1352 - pos.field_1352, 0, c.field_1350 - pos.field_1350);
            double dist = to.method_1033();
            // Rails closer than 0.25 horizontally, such as the one the cart sits on, are skipped,
            // as are rails behind the heading (negative alignment).
            if (dist < 0.25) continue;
            class_243 dir = to.method_1029();
            double align = dir.method_1026(forward);
            if (align < 0.0) continue;
            // Alignment outweighs distance: a rail 1 block dead ahead scores 2 - 0.5 = 1.5, while
            // one 2 blocks away at alignment 0.5 scores 1 - 1 = 0. If no rail qualifies, next
            // stays null and the cart keeps its heading.
            double score = align * 2.0 - dist * 0.5;
            if (score > bestScore) {
                bestScore = score;
                next = r;
            }
        }

        class_243 heading = forward;
        class_243 waypoint = railCenter;
        if (next != null) {
            waypoint = next.method_5829().method_1005();
            class_243 to = new class_243(waypoint.field_1352 - pos.field_1352, 0, waypoint.field_1350 - pos.field_1350);
            if (to.method_1027() > 1.0E-4) {
                // Blends 35% of the current heading with 65% of the direction toward the chosen
                // rail, then renormalises, so a turn is spread over several ticks.
                heading = forward.method_1021(0.35).method_1019(to.method_1029().method_1021(0.65)).method_1029();
            }
        }

        double newX = pos.field_1352 + heading.field_1352 * SPEED;
        double newZ = pos.field_1350 + heading.field_1350 * SPEED;

        // The offset to the nearest rail's centre is split along the heading, and only the
        // perpendicular remainder is kept, so centring shifts the cart sideways without changing
        // its forward step.
        class_243 toRail = new class_243(railCenter.field_1352 - newX, 0, railCenter.field_1350 - newZ);
        double alongAmt = toRail.method_1026(heading);
        class_243 perp = toRail.method_1020(heading.method_1021(alongAmt));

        newX += perp.field_1352 * CENTER_PULL;
        newZ += perp.field_1350 * CENTER_PULL;
        double newY = class_3532.method_16436(Y_SNAP, pos.field_1351, railCenter.field_1351);

        cart.method_5814(newX, newY, newZ);
        // Velocity is set to SPEED along the heading so the next tick's forward reading continues
        // in this direction.
        cart.method_18800(heading.field_1352 * SPEED, 0, heading.field_1350 * SPEED);
        cart.field_6037 = true;
    }

    // Heading along the line through the two nearest rails, flipped to match the rider's look direction.
    private static class_243 initialHeading(List<OffGridBlockEntity> rails, class_243 pos, class_1688 cart) {
        // Two rails are needed to define a line; with fewer, the caller stops the cart.
        if (rails.size() < 2) return null;
        OffGridBlockEntity a = null, b = null;
        double da = Double.MAX_VALUE, db = Double.MAX_VALUE;
        for (OffGridBlockEntity r : rails) {
            double d = r.method_5829().method_1005().method_1025(pos);
            // When a closer rail is found, the old nearest shifts to second place, so a and b end
            // as the two nearest rails.
            if (d < da) {
                db = da;
                b = a;
                da = d;
                a = r;
            } else if (d < db) {
                db = d;
                b = r;
            }
        }
        if (a == null || b == null) return null;
        class_243 line = b.method_5829().method_1005().method_1020(a.method_5829().method_1005());
        line = new class_243(line.field_1352, 0, line.field_1350);
        // Two rails at the same horizontal spot give no direction.
        if (line.method_1027() < 1.0E-4) return null;
        line = line.method_1029();
        if (cart.method_31483() instanceof class_1657 p) {
            class_243 look = new class_243(p.method_5720().field_1352, 0, p.method_5720().field_1350);
            if (look.method_1027() > 1.0E-4 && look.method_1029().method_1026(line) < 0) line = line.method_1021(-1.0);
        }
        return line;
    }
}
