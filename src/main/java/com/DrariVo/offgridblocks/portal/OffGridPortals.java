/*
 * Builds, removes and uses portals made of off-grid block entities rather than world blocks.
 * tryLight picks an interior seed next to the lit block, flood-fills one vertical plane and then
 * the other, and spawns a portal entity in every interior cell through OffGridPlacement.
 * onObsidianBroken flood-removes any portal touching the broken cell, and onPlayerInPortal moves a
 * player between two dimensions with scaled coordinates. Every cell test queries entities in the
 * cell's box shrunk a little on every side, and the teleport cooldown map is the only state kept
 * between calls.
 */
package com.DrariVo.offgridblocks.portal;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.placement.OffGridPlacement;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Nether portals built from off-grid blocks.
 *
 * Flood-fills from a seeded interior cell instead of assuming a specific rectangle, so any closed obsidian frame in a single
 * plane (flat along X or along Z) works. If the fill reaches a cell that is neither obsidian nor empty, or grows past
 * MAX_PORTAL, the frame is rejected.
 *
 * Standing in a lit portal teleports the player between the Overworld and the Nether with 1:8 scaling.
 */
public final class OffGridPortals {
    private OffGridPortals() {}

    /** Flood-fill size cap for the portal interior, so an open frame can never spread the search indefinitely. */
    private static final int MAX_PORTAL = 23 * 23;

    public static boolean tryLight(class_3218 world, class_2338 lit, class_2350 face) {
        // The cell on the given face is tried first, then the cell above the lit block; if neither
        // is empty there is no interior to fill.
        class_2338 seed = lit.method_10093(face);
        if (!isEmptyCell(world, seed)) {
            seed = lit.method_10084();
            if (!isEmptyCell(world, seed)) return false;
        }
        // The first fill uses X as the plane normal and the other plane is tried only if it is
        // rejected. The portal axis is the other axis from the normal that succeeded, so a fill
        // normal to X gives axis Z and the reverse.
        Set<class_2338> interior = floodFill(world, seed, class_2350.class_2351.field_11048);
        class_2350.class_2351 axis = class_2350.class_2351.field_11051;
        if (interior == null) {
            interior = floodFill(world, seed, class_2350.class_2351.field_11051);
            axis = class_2350.class_2351.field_11048;
        }
        if (interior == null || interior.isEmpty()) return false;

        class_2680 portal = class_2246.field_10316.method_9564().method_11657(class_2741.field_12529, axis);
        for (class_2338 cell : interior) {
            // A cell already lit keeps its one portal; each new portal entity is spawned at the
            // cell centre, +0.5 on every axis.
            if (portalAt(world, cell) != null) continue;
            OffGridPlacement.spawnPortalBlock(world, portal, cell.method_10263() + 0.5, cell.method_10264() + 0.5,
                    cell.method_10260() + 0.5);
        }
        return true;
    }

    /**
     * Flood-fills empty cells from seed, spreading only in the two axes perpendicular to planeNormalAxis and stopping at
     * obsidian -- null if it exceeds the cap or reaches a cell that is neither obsidian nor empty.
     */
    private static Set<class_2338> floodFill(class_3218 world, class_2338 seed, class_2350.class_2351 planeNormalAxis) {
        // Both direction sets hold up and down, so every fill stays in a vertical plane; the other
        // two directions are the horizontal pair lying in that plane.
        class_2350[] dirs = planeNormalAxis == class_2350.class_2351.field_11048
            ? new class_2350[]{class_2350.field_11036, class_2350.field_11033, class_2350.field_11043, class_2350.field_11035}
            : new class_2350[]{class_2350.field_11036, class_2350.field_11033, class_2350.field_11034, class_2350.field_11039};
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(seed);
        visited.add(seed);
        while (!queue.isEmpty()) {
            class_2338 cell = queue.poll();
            // The cap is checked once per polled cell against the visited count, which can already
            // pass 529 by up to four cells before null is returned.
            if (visited.size() > MAX_PORTAL) return null;
            for (class_2350 d : dirs) {
                class_2338 n = cell.method_10093(d);
                if (visited.contains(n)) continue;
                // Obsidian is tested before emptiness because an obsidian entity would otherwise
                // fail isEmptyCell and end the fill; obsidian cells are never added, so the frame
                // is not part of the result.
                if (isObsidianCell(world, n)) continue;
                if (!isEmptyCell(world, n)) return null; // anything else ends the search
                visited.add(n);
                queue.add(n);
            }
        }
        return visited;
    }

    private static boolean isObsidianCell(class_3218 world, class_2338 cell) {
        // The query box is the cell shrunk by 0.25 on every side, so an entity need not sit
        // exactly on the grid to be found, while one reaching no more than 0.25 into the cell is not.
        class_238 box = new class_238(cell).method_1011(0.25);
        for (OffGridBlockEntity e : world.method_8390(OffGridBlockEntity.class, box, candidate -> true)) {
            if (e.getRepresentedState().method_27852(class_2246.field_10540)) return true;
        }
        return false;
    }

    /**
     * Empty = no non-portal off-grid block here -- portal cells themselves count as empty, so an already-lit interior is filled
     * through instead of stopping the search.
     */
    private static boolean isEmptyCell(class_3218 world, class_2338 cell) {
        class_238 box = new class_238(cell).method_1011(0.25);
        for (OffGridBlockEntity e : world.method_8390(OffGridBlockEntity.class, box, candidate -> true)) {
            if (!e.isPortal()) return false;
        }
        return true;
    }

    /**
     * All six neighbours are checked, so a portal touching the broken block from any side is
     * removed.
     */
    public static void onObsidianBroken(class_3218 world, class_2338 obsidianCell) {
        for (class_2350 d : class_2350.values()) {
            class_2338 n = obsidianCell.method_10093(d);
            if (portalAt(world, n) != null) removeConnectedPortal(world, n);
        }
    }

    private static OffGridBlockEntity portalAt(class_3218 world, class_2338 cell) {
        class_238 box = new class_238(cell).method_1011(0.25);
        for (OffGridBlockEntity e : world.method_8390(OffGridBlockEntity.class, box, OffGridBlockEntity::isPortal)) return e;
        return null;
    }

    private static void removeConnectedPortal(class_3218 world, class_2338 start) {
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start);
        visited.add(start);
        int guard = 0;
        // guard caps the loop at MAX_PORTAL * 2 = 1058 polled cells, and visited keeps a cell from
        // being queued twice.
        while (!queue.isEmpty() && guard++ < MAX_PORTAL * 2) {
            class_2338 cell = queue.poll();
            OffGridBlockEntity p = portalAt(world, cell);
            if (p != null) p.discardWithDisplay();
            for (class_2350 d : class_2350.values()) {
                class_2338 n = cell.method_10093(d);
                if (visited.contains(n)) continue;
                // Spreading in all six directions removes every portal entity connected to the
                // start, whichever plane it lies in.
                if (portalAt(world, n) != null) {
                    visited.add(n);
                    queue.add(n);
                }
            }
        }
    }

    /**
     * Maps a player's UUID to the game time of their last accepted teleport; nothing shown removes
     * entries.
     */
    private static final Map<UUID, Long> teleportCooldown = new HashMap<>();

    public static void onPlayerInPortal(class_3218 world, class_1657 player) {
        if (!(player instanceof class_3222 serverPlayer)) return;
        long now = world.method_8510();
        Long last = teleportCooldown.get(serverPlayer.method_5667());
        // Standing in the portal teleports at most once per 120 ticks. The time is recorded before
        // the destination lookup, so a failed lookup also starts the cooldown.
        if (last != null && now - last < 120) return;
        teleportCooldown.put(serverPlayer.method_5667(), now);

        MinecraftServer server = world.method_8503();
        // Only the Nether leads to the Overworld; every other dimension leads to the Nether.
        class_5321<class_1937> destKey = world.method_27983() == class_1937.field_25180 ? class_1937.field_25179
                : class_1937.field_25180;
        class_3218 dest = server.method_3847(destKey);
        if (dest == null) return;

        boolean toNether = destKey == class_1937.field_25180;
        // Coordinates scale 1:8: x = 800 becomes 100 going to the Nether, and 100 becomes 800
        // coming back.
        double scale = toNether ? 0.125 : 8.0;
        double dx = player.method_23317() * scale;
        double dz = player.method_23321() * scale;
        // Y is clamped to 10..118 going to the Nether, otherwise to between the destination's
        // minimum height + 5 and 200; a player at y = 150 entering the Nether arrives at y = 118.
        int y = Math.max(toNether ? 10 : dest.method_31607() + 5, Math.min(toNether ? 118 : 200, (int) player.method_23318()));
        class_2338 at = class_2338.method_49637(dx, y, dz);
        // a small guaranteed solid+air pocket so the player never materializes mid-block or in free fall
        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                // Over a 3 x 3 area, each column gets obsidian one below at and air at at, at + 1
                // and at + 2, overwriting whatever was there.
                dest.method_8652(at.method_10069(ox, -1, oz), class_2246.field_10540.method_9564(), 3);
                dest.method_8652(at.method_10069(ox, 0, oz), class_2246.field_10124.method_9564(), 3);
                dest.method_8652(at.method_10069(ox, 1, oz), class_2246.field_10124.method_9564(), 3);
                dest.method_8652(at.method_10069(ox, 2, oz), class_2246.field_10124.method_9564(), 3);
            }
        }
        // The player lands at the centre of the pocket's middle cell, standing on its floor, with
        // their own two rotation values passed back unchanged.
        serverPlayer.method_14251(dest, at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                serverPlayer.method_36454(), serverPlayer.method_36455());
        serverPlayer.method_7353(class_2561.method_43470("Whoosh."), true);
    }
}
