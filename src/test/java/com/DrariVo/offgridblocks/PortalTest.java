/*
 * Builds obsidian frames block by block as a player, lights them with flint and steel used on an
 * off-grid frame block, and checks the portal entities that fill the inside: their axis, their
 * cells, and where standing in them sends the player. Each test gets a fresh Play from setUp. The
 * place method always waits three ticks after a use, so frame blocks go in one at a time. Arrival
 * points are compared exactly, so each expected coordinate is the exact value the teleport must
 * give.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import example.ExampleGame;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.*;
import org.junit.jupiter.api.*;

/** Job 10: off-grid nether portals, built, lit and broken by a player, used over world ticks. */
class PortalTest {
    static final class_2350.class_2351 X = class_2350.class_2351.field_11048, Z = class_2350.class_2351.field_11051;
    Play play;
    class_3222 p;
    class_3218 ow, nether;

    @BeforeEach void setUp() {
        play = new Play();
        p = play.player;
        ow = play.world;
        nether = play.server.method_3847(class_1937.field_25180);
    }

    void tick(int n) { play.tick(n); }

    void place(int x, int y, int z) {
        p.method_6122(class_1268.field_5808, new class_1799(class_2246.field_10540, 64));
        ExampleGame.useOnBlock(p, new class_243(x + .5, y, z + .5), class_2350.field_11036);
        tick(3);
    }

    /** Frame without corners, inside w x h, bottom row at y0, from a0 along X (or Z) at c; open leaves out a top block. */
    void frame(int a0, int y0, int c, int w, int h, boolean alongX, boolean open) {
        // For frame(18, 64, 44, 2, 3, ...) a runs 18 to 21 and y runs 64 to 68; a cell is filled
        // only when exactly one of side and rim holds, so the four corners and the 2 x 3 inside
        // stay empty.
        for (int a = a0; a <= a0 + w + 1; a++)
            for (int y = y0; y <= y0 + h + 1; y++) {
                boolean side = a == a0 || a == a0 + w + 1, rim = y == y0 || y == y0 + h + 1;
                if (side == rim || open && y == y0 + h + 1 && a == a0 + 1) continue;
                place(alongX ? a : c, y, alongX ? c : a);
            }
    }

    OffGridBlockEntity block(class_3218 w, int x, int y, int z) {
        // Grows the cell by 0.25 each way and takes the first non-portal block found; get(0)
        // throws, failing the test, when none is there.
        return w.method_8390(OffGridBlockEntity.class, new class_238(new class_2338(x, y, z)).method_1011(0.25), e -> !e.isPortal()).get(0);
    }

    /** Flint and steel on the face of the block at x, y, z, at the hit point h. */
    class_1269 light(int x, int y, int z, class_243 h) {
        p.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8884));
        return ExampleGame.useOnEntity(p, block((class_3218) p.method_37908(), x, y, z), h);
    }

    Set<class_2338> portals(class_3218 w, class_2350.class_2351 axis) {
        Set<class_2338> cells = new HashSet<>();
        // Each portal's cell is its box center floored; a second portal in the same cell makes add
        // return false and fails the test.
        for (OffGridBlockEntity e : w.method_8390(OffGridBlockEntity.class, new class_238(-999, -99, -999, 999, 300, 999), OffGridBlockEntity::isPortal)) {
            assertEquals(axis, e.getRepresentedState().method_11654(class_2741.field_12529));
            assertTrue(cells.add(class_2338.method_49638(e.method_5829().method_1005())));
        }
        return cells;
    }

    void stand(class_3218 w, double x, double y, double z) { p.method_14251(w, x, y, z, 0, 0); tick(1); }

    void assertAt(class_3218 w, double x, double y, double z) {
        assertSame(w, p.method_37908());
        assertArrayEquals(new double[]{x, y, z}, new double[]{p.method_23317(), p.method_23318(), p.method_23321()});
    }

    @Test void litFrameTeleportsAndBreaks() {
        frame(18, 64, 44, 2, 3, true, false);
        assertEquals(class_1269.field_5812, light(19, 64, 44, new class_243(19.5, 65, 44.5)));
        Set<class_2338> inside = new HashSet<>();
        for (int x = 19; x <= 20; x++) for (int y = 65; y <= 67; y++) inside.add(new class_2338(x, y, 44));
        assertEquals(inside, portals(ow, X));

        // Overworld x 20 and z 44 divide by 8 to 2.5 and 5.5, which floor to 2 and 5 and gain 0.5;
        // y stays 65.
        stand(ow, 20, 65, 44);
        assertAt(nether, 2.5, 65, 5.5);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) for (int dy = -1; dy <= 2; dy++)
            assertSame(dy < 0 ? class_2246.field_10540 : class_2246.field_10124, nether.method_8320(new class_2338(2 + dx, 65 + dy, 5 + dz)).method_26204());
        assertEquals("[Whoosh.]", p.messages.toString());

        p.method_14251(ow, 15, 64, 40, 0, 0);
        p.method_7324(block(ow, 21, 66, 44));
        assertEquals(Set.of(), portals(ow, X));
    }

    @Test void relightingAddsNoSecondPortalSoABreakClearsThemAll() {
        frame(18, 64, 44, 1, 2, true, false);
        light(19, 64, 44, new class_243(19.5, 65, 44.5));
        light(19, 64, 44, new class_243(19.5, 65, 44.5));
        assertEquals(Set.of(new class_2338(19, 65, 44), new class_2338(19, 66, 44)), portals(ow, X));
        p.method_7324(block(ow, 20, 66, 44));
        assertEquals(Set.of(), portals(ow, X));
    }

    @Test void openFrameLightsNothing() {
        frame(18, 64, 44, 2, 3, true, true);
        assertEquals(class_1269.field_5811, light(19, 64, 44, new class_243(19.5, 65, 44.5)));
        assertEquals(Set.of(), portals(ow, X));
    }

    @Test void insideOver23x23LightsNothing() {
        // Along Z at x 10 the inside is z 101 to 123, which is 23 wide, and y 65 to 88, which is
        // 24 tall: one row too many.
        frame(100, 64, 10, 23, 24, false, false);
        class_243 hit = new class_243(10.5, 65, 101.5);
        assertEquals(class_1269.field_5811, light(10, 64, 101, hit));
        assertEquals(Set.of(), portals(ow, Z));
        // This row at y 88 becomes the new top rim, leaving a 23 x 23 inside that the same light
        // now fills.
        for (int z = 101; z <= 123; z++) place(10, 88, z);
        assertEquals(class_1269.field_5812, light(10, 64, 101, hit));
        assertEquals(23 * 23, portals(ow, Z).size());
    }

    @Test void frameAlongZLitOnASide() {
        frame(30, 64, 8, 1, 2, false, false);
        assertEquals(class_1269.field_5812, light(8, 65, 30, new class_243(8.5, 65.5, 31)));
        assertEquals(Set.of(new class_2338(8, 65, 31), new class_2338(8, 66, 31)), portals(ow, Z));
    }

    @Test void noSecondTeleportWithin120Ticks() {
        frame(18, 64, 44, 1, 2, true, false);
        light(19, 64, 44, new class_243(19.5, 65, 44.5));
        stand(ow, 19.5, 65, 44.5);
        p.method_14251(ow, 19.5, 65, 44.5, 0, 0);
        // The first stand already sent the player once; 119 more ticks in the portal do nothing,
        // and the 120th sends them again.
        tick(119);
        assertAt(ow, 19.5, 65, 44.5);
        tick(1);
        assertSame(nether, p.method_37908());
    }

    @Test void yIsClamped() {
        frame(40, 150, 16, 1, 2, true, false);
        frame(60, -40, 16, 1, 2, true, false);
        light(41, 150, 16, new class_243(41.5, 151, 16.5));
        light(61, -40, 16, new class_243(61.5, -39, 16.5));
        stand(ow, 41.5, 151, 16.5);
        // Y 151 is clamped to 118; x 41.5 / 8 = 5.1875 floors to 5, giving 5.5.
        assertAt(nether, 5.5, 118, 2.5);
        // The player is in the nether now, so this frame is built and lit there.
        frame(4, 240, 2, 1, 2, true, false);
        light(5, 240, 2, new class_243(5.5, 241, 2.5));
        tick(120);
        stand(ow, 61.5, -39, 16.5);
        assertAt(nether, 7.5, 10, 2.5);
        tick(120);
        stand(nether, 5.5, 241, 2.5);
        // Back to the overworld, x and z are multiplied by 8, giving 44 and 20 plus 0.5, and y 241
        // is clamped to 200.
        assertAt(ow, 44.5, 200, 20.5);
    }
}
