/*
 * Spawns minecarts on rails placed by the player and checks how the carts follow the rails, leave
 * them, or hold still. It also saves every off-grid block to NBT, loads that into a fresh entity
 * and checks the copy. JUnit makes a new instance for each test, so the field initializers give
 * each test its own Play, world and player. Blocks go in through useOnBlock on an upward face at y
 * 64, three ticks apart, and carts are spawned straight into the world.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import example.ExampleGame;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1688;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: minecarts on off-grid rails; saving and loading off-grid blocks. */
class RailAndSaveTest {
    final Play play = new Play();
    final class_3218 w = play.world;
    final class_3222 p = play.player;
    /**
     * Every search covers this box, so blocks placed outside x and z -9 to 19 or y 0 to 99 are not
     * found.
     */
    static final class_238 ALL = new class_238(-9, 0, -9, 19, 99, 19);

    void tick(int n) { play.tick(n); }

    /** Places a block on an upward face at y 64 for each x, z pair, waiting out the placement pause. */
    void place(class_2248 b, double... xz) {
        // xz holds x, z pairs, so an odd length fails at xz[i + 1].
        for (int i = 0; i < xz.length; i += 2) {
            p.method_6122(class_1268.field_5808, new class_1799(b, 64));
            ExampleGame.useOnBlock(p, new class_243(xz[i], 64, xz[i + 1]), class_2350.field_11036);
            tick(3);
        }
    }

    void rails(double... xz) { place(class_2246.field_10167, xz); }

    OffGridBlockEntity find(class_2248 b) {
        return w.method_8390(OffGridBlockEntity.class, ALL, e -> e.getRepresentedState().method_27852(b)).get(0);
    }

    class_1688 cart(double x, double y, double z, double vx) {
        class_1688 c = class_1299.field_6096.method_5883(w);
        c.method_5814(x, y, z);
        c.method_18800(vx, 0, 0);
        w.method_8649(c);
        return c;
    }

    @Test
    void job11_cartFollowsTheRailsAroundTheBendAndFallsPastTheEnd() {
        // Four rails run +X along z 0.5, then the corner at x 3.5 turns +Z, ending at z 4.5.
        rails(0.5, 0.5, 1.5, 0.5, 2.5, 0.5, 3.5, 0.5, 3.5, 1.5, 3.5, 2.5, 3.5, 3.5, 3.5, 4.5);
        class_1688 c = cart(0.5, 63.5, 0.8, 0.1);
        tick(1);
        // On the rail the cart has no gravity; rail height here is 64.0625, a sixteenth above the
        // block.
        assertTrue(c.method_5740());
        assertTrue(c.method_23318() > 63.5 && c.method_23318() < 64.0625, "height eases toward the rail");
        tick(19);
        assertEquals(3.5, c.method_23317(), 0.01);
        assertEquals(64.0625, c.method_23318(), 0.01);
        assertEquals(0.14, c.method_18798().field_1350, 0.01, "turned onto the +Z leg");
        tick(20);
        // Twenty more ticks carry it past the last rail at z 4.5, where gravity returns and it
        // sinks.
        assertFalse(c.method_5740());
        assertTrue(c.method_23318() < 64);
    }

    @Test
    void job12_reloadedBlocksKeepTheirStateAndFields() {
        place(class_2246.field_10171, 0.5, 0.5);
        place(class_2246.field_10149, 3.5, 0.5);
        // A redstone block beside a sticky piston: its head is saved mid-push of the stone in front.
        place(class_2246.field_10615, 6.5, 0.5);
        place(class_2246.field_10340, 6.5, 1.5);
        place(class_2246.field_10002, 5.5, 0.5);
        // The three slots count blocks with a light, blocks with a sibling, and piston heads whose
        // ExtensionDir is 1.
        int[] n = new int[3];
        for (OffGridBlockEntity e : w.method_8390(OffGridBlockEntity.class, ALL, e -> true)) {
            class_2487 nbt = e.method_5647(new class_2487());
            // A fresh entity of the mod's registered type, loaded only from the written NBT.
            OffGridBlockEntity f = (OffGridBlockEntity) class_7923.field_41177
                    .method_10223(class_2960.method_60655("offgridblocks", "off_grid_block")).method_5883(w);
            f.method_5651(nbt);
            e.method_31472(); // unloaded, and the loaded copy takes its place
            w.method_8649(f);
            assertSame(e.getRepresentedState(), f.getRepresentedState());
            assertEquals(e.method_5829().method_1005().toString(), f.method_5829().method_1005().toString());
            assertEquals(e.getDisplayUuid(), f.getDisplayUuid());
            assertEquals(e.getShadowPos(), f.getShadowPos());
            assertEquals(e.getLightPos(), f.getLightPos());
            assertEquals(e.getSiblingUuid(), f.getSiblingUuid());
            assertEquals(e.isPortal(), f.isPortal());
            // Written again, it gives the same NBT: the piston fields kept, defaults still left out.
            class_2487 again = f.method_5647(new class_2487());
            assertEquals(nbt, again);
            if (f.getLightPos() != null) n[0]++;
            if (f.getSiblingUuid() != null) n[1]++;
            if (again.method_10577("IsPistonHead") && again.method_10550("ExtensionDir") == 1) n[2]++;
        }
        assertArrayEquals(new int[] {1, 2, 1}, n, "a lit glowstone, two door halves, one moving head");
        tick(5);
        // After 5 ticks the stone's center has moved from z 1.5 to 2.35, partway through the push.
        assertEquals(2.35, find(class_2246.field_10340).method_5829().method_1005().field_1350, 1e-6);
        // Attacking the redstone block removes it; after 7 ticks the stone is back at z 1.5.
        p.method_7324(find(class_2246.field_10002));
        tick(7);
        assertEquals(1.5, find(class_2246.field_10340).method_5829().method_1005().field_1350, 1e-6, "the sticky head pulls");
    }

    @Test
    void railBehindTheCartIsNeverChosen() {
        rails(0.5, 0.5); // behind and beside the cart, near enough to score if it were allowed
        class_1688 c = cart(0.5, 64.0625, 1.0, 0.14);
        tick(1);
        // The velocity is unchanged after a tick, so the cart is not steered toward that rail.
        assertEquals(0.14, c.method_18798().field_1352, 1e-9);
        assertEquals(0, c.method_18798().field_1350, 1e-9);
    }

    @Test
    void stillCartStaysWhenEmptyOrWithOneRail() {
        rails(0.5, 0.5);
        class_1688 empty = cart(1.0, 63.5, 1.2, 0), ridden = cart(0.8, 64.0625, 0.5, 0);
        p.method_5804(ridden);
        // With one rail there is no heading, so the ridden cart neither moves nor gains speed.
        tick(5);
        assertEquals(0.8, ridden.method_23317());
        assertEquals(0, ridden.method_18798().method_1027());
        // Placing the second rail runs three ticks, and in them the ridden cart starts along +X.
        rails(1.5, 0.5);
        assertTrue(ridden.method_23317() > 0.8, "two rails give a heading");
        // The empty cart keeps its x, z and zero speed but has risen toward rail height.
        assertEquals(1.0, empty.method_23317());
        assertEquals(1.2, empty.method_23321());
        assertEquals(0, empty.method_18798().method_1027());
        assertTrue(empty.method_23318() > 63.5);
    }

    @Test
    void riderLookFlipsTheStartHeading() {
        rails(0.5, 0.5, 1.5, 0.5, 2.5, 0.5, 3.5, 0.5);
        class_3222 q = ExampleGame.newPlayer(play.server);
        class_1688 a = cart(2.2, 64.0625, 0.5, 0), b = cart(1.8, 64.0625, 0.5, 0);
        p.method_36456(-90); // looks +X; the nearest rails, 2.5 then 1.5, run -X
        p.method_5804(a);
        q.method_36456(90); // looks -X; the nearest, 1.5 then 2.5, run +X
        q.method_5804(b);
        tick(1);
        // Each cart runs the way its rider looks, against the order of its nearest rails.
        assertTrue(a.method_23317() > 2.2);
        assertTrue(b.method_23317() < 1.8);
    }
}
