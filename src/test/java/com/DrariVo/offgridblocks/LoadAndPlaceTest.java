/*
 * Tests that loading registers the entity type, the client renderer and the rail tick. Tests that
 * using a block item places an off-grid entity with a shadow block, a Block Display and, for
 * glowing blocks, a light proxy. Each test builds its own Play, uses a hit point and face, then
 * reads the world. Together they pin how position, rotation, shadow slot, reuse and item cost
 * follow from the hit, the player's look, the block kind and the field_7477 flag.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.ModEntities;
import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.placement.ShadowBlockArea;

import example.ExampleGame;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1688;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5617;
import net.minecraft.class_6089;
import net.minecraft.class_6344;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: loading the mod and placing a block off the grid. */
class LoadAndPlaceTest {

    @Test
    void loadRegistersTheTypeTheRendererAndTheRailTick() {
        Play play = new Play();
        assertSame(ModEntities.OFF_GRID_BLOCK, class_7923.field_41177.method_10223(class_2960.method_60655("offgridblocks", "off_grid_block")));
        // The renderer made from an empty context is class_6344, the one OffGridBlocksClient
        // registers.
        assertInstanceOf(class_6344.class, EntityRendererRegistry.get(ModEntities.OFF_GRID_BLOCK).create(new class_5617.class_5618()));
        class_1688 cart = class_1299.field_6096.method_5883(play.world);
        // The cart is set with method_5875(true) before it spawns; one tick is enough for the
        // registered rail steering to undo it.
        cart.method_5875(true);
        play.world.method_8649(cart);
        play.tick(1);
        assertFalse(cart.method_5740(), "the rail tick gives a cart far from rails its gravity back");
    }

    @Test
    void placeOffTheGrid() {
        Play play = new Play().look(30f, 20f);
        class_1799 stack = play.hold(class_2246.field_10340);
        // The hit is not snapped to the grid: (0.3, 64, 0.6) on the upward face gives a centre
        // half a block higher, at (0.3, 64.5, 0.6).
        play.use(new class_243(0.3, 64, 0.6), class_2350.field_11036);

        assertEquals(1, play.blocks().size());
        OffGridBlockEntity block = play.blocks().get(0);
        assertEquals(new class_243(0.3, 64.5, 0.6).method_1025(block.method_5829().method_1005()), 0, 1e-9);
        class_8113.class_8115 display = (class_8113.class_8115) play.world.method_14190(block.getDisplayUuid());
        assertSame(class_2246.field_10340.method_9564(), display.method_48884());
        // Yaw 30 becomes a turn of -30 degrees about Y, then pitch 20 a turn about X.
        Quaternionf rot = new Quaternionf().rotateY((float) Math.toRadians(-30)).rotateX((float) Math.toRadians(20));
        assertTrue(display.transformation().method_22937().equals(rot, 1e-6f));
        Vector3f centre = new Vector3f(0.5f, 0.5f, 0.5f);
        // Rotating the model centre (0.5, 0.5, 0.5) and adding the translation must give the same
        // point back, so the translation cancels the rotation's shift.
        Vector3f drawn = rot.transform(new Vector3f(centre)).add(display.transformation().method_35865());
        assertTrue(drawn.equals(centre, 1e-5f), "the model turns about its centre");
        assertSame(class_2246.field_10340.method_9564(), play.world.method_8320(block.getShadowPos()));
        // The shadow holds the placed state itself, and the cell below it holds field_10499.
        assertSame(class_2246.field_10499.method_9564(), play.world.method_8320(block.getShadowPos().method_10074()));
        assertEquals(1, play.world.playedSounds.size());
        // One placement in survival takes 64 down to 63.
        assertEquals(63, stack.method_7947());
        assertTrue(play.world.method_8320(new class_2338(0, 64, 0)).method_26215(), "no ordinary placement");
    }

    @Test
    void aPlayerPlacesOnceInThreeTicksAndASecondPlayerIsNotHeldBack() {
        Play play = new Play();
        play.hold(class_2246.field_10340);
        play.use(new class_243(0.5, 64, 0.5), class_2350.field_11036);
        play.tick(2);
        // Only two ticks have passed, so this second use is refused and the count stays at one.
        play.use(new class_243(5.5, 64, 0.5), class_2350.field_11036);
        assertEquals(1, play.blocks().size());

        class_3222 other = ExampleGame.newPlayer(play.server);
        other.method_6122(class_1268.field_5808, new class_1799(class_2246.field_10340, 1));
        // Another player places at once, since the pause is per player; after one more tick, three
        // in all, the first player can place again, giving three blocks.
        ExampleGame.useOnBlock(other, new class_243(9.5, 64, 0.5), class_2350.field_11036);
        play.tick(1);
        play.use(new class_243(5.5, 64, 0.5), class_2350.field_11036);
        assertEquals(3, play.blocks().size());
    }

    @Test
    void theSameBlockAtTheSameSpotIsReused() {
        Play play = new Play();
        OffGridBlockEntity first = play.place(class_2246.field_10340, 0.5, 64, 0.5);
        // The same block placed 0.1 off on each axis returns the first entity, with no new entity
        // and no second sound.
        OffGridBlockEntity again = play.place(class_2246.field_10340, 0.6, 64.1, 0.4);
        assertSame(first, again);
        assertEquals(1, play.blocks().size());
        assertEquals(1, play.world.playedSounds.size());
    }

    @Test
    void redstonePartsGetAMirrorShadowAndPlainBlocksASlot() {
        Play play = new Play();
        OffGridBlockEntity lever = play.place(class_2246.field_10363, -1.6, 64, 2.2);
        OffGridBlockEntity stone = play.place(class_2246.field_10340, 4.5, 64, 0.5);
        // The lever at (-1.6, 64, 2.2) lies in cell (-2, 64, 2), and its shadow is that cell's
        // mirror position.
        assertEquals(ShadowBlockArea.mirrorPos(new class_2338(-2, 64, 2)), lever.getShadowPos());
        assertSame(class_2246.field_10363.method_9564(), play.world.method_8320(lever.getShadowPos()));
        assertNotEquals(ShadowBlockArea.mirrorPos(new class_2338(4, 64, 0)), stone.getShadowPos());
        // A plain block's shadow is not the mirror cell but a slot at height 200.
        assertEquals(200, stone.getShadowPos().method_10264());
        OffGridBlockEntity second = play.place(class_2246.field_10340, 8.5, 64, 0.5);
        assertNotEquals(stone.getShadowPos(), second.getShadowPos(), "each plain block takes its own slot");
        // Sixteen more stones each get a slot that holds stone, so the slots do not overwrite one
        // another.
        for (int i = 0; i < 16; i++) {
            OffGridBlockEntity next = play.place(class_2246.field_10340, 2.5 * i, 64, 20.5);
            assertSame(class_2246.field_10340.method_9564(), play.world.method_8320(next.getShadowPos()), "slot " + i + " holds its block");
        }
    }

    @Test
    void aGlowingBlockGetsALightProxyAndAPlainOneNone() {
        Play play = new Play();
        OffGridBlockEntity glow = play.place(class_2246.field_10171, 2.3, 64, 0.7);
        OffGridBlockEntity stone = play.place(class_2246.field_10340, 6.5, 64, 0.5);
        // The light proxy sits in the block's own cell, (2, 64, 0) for a centre at (2.3, 64, 0.7),
        // with level 15.
        assertEquals(new class_2338(2, 64, 0), glow.getLightPos());
        assertEquals(15, play.world.method_8320(glow.getLightPos()).method_11654(class_6089.field_31187));
        assertNull(stone.getLightPos());
    }

    @Test
    void survivalUsesAnItemAndCreativeDoesNot() {
        Play play = new Play();
        class_1799 stack = play.hold(class_2246.field_10340);
        play.player.method_31549().field_7477 = true;
        play.use(new class_243(0.5, 64, 0.5), class_2350.field_11036);
        assertEquals(64, stack.method_7947());
        // Three ticks clear the pause so the survival use is not refused.
        play.tick(3);
        play.player.method_31549().field_7477 = false;
        play.use(new class_243(3.5, 64, 0.5), class_2350.field_11036);
        assertEquals(63, stack.method_7947());
    }

    @Test
    void theHitboxSitsHalfTheModelOutFromTheFace() {
        Play play = new Play();
        play.hold(class_2246.field_10340);
        // A hit on the east face at x 3 puts the centre at 3.5. The second block's centre is only
        // 0.0625 above its hit, so its model is 0.125 tall. The downward hit at 60 puts the centre
        // at 59.5.
        play.use(new class_243(3, 64.5, 0.5), class_2350.field_11034);
        play.tick(3);
        play.hold(class_2246.field_10167);
        play.use(new class_243(0.5, 70, 0.5), class_2350.field_11036);
        play.tick(3);
        play.hold(class_2246.field_10340);
        play.use(new class_243(0.5, 60, 0.5), class_2350.field_11033);
        assertEquals(3, play.blocks().size());
        for (class_243 centre : new class_243[]{new class_243(3.5, 64.5, 0.5), new class_243(0.5, 70.0625, 0.5), new class_243(0.5, 59.5, 0.5)}) {
            assertTrue(play.blocks().stream().anyMatch(e -> e.method_5829().method_1005().method_1025(centre) < 1e-9), centre.toString());
        }
    }
}
