/*
 * Tests, each on a fresh Play, how off-grid blocks break, how the entity and its display follow
 * the shadow block, when an entity removes itself, and how an empty hand reaches the shadow.
 * Breaks come from the player's attack call, method_7324. Time passes through Play.tick. Results
 * are read from the world: the shadow cells, item entities and display entities found by UUID.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;

import example.ExampleGame;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2741;
import net.minecraft.class_8113;

import org.junit.jupiter.api.Test;

/** Jobs 6 to 8: breaking, shadow sync and ticking, using an off-grid block. */
class BreakSyncUseTest {

    /**
     * Every test works near the origin, so a cube 2000 blocks wide around it finds every dropped
     * item.
     */
    private static List<class_1542> drops(Play play) {
        return play.world.method_8390(class_1542.class, new class_238(-1e3, -1e3, -1e3, 1e3, 1e3, 1e3), e -> true);
    }

    /**
     * The display is found by the UUID the hitbox stores; the cast fails if that UUID names
     * another entity kind.
     */
    private static class_8113.class_8115 display(Play play, OffGridBlockEntity block) {
        return (class_8113.class_8115) play.world.method_14190(block.getDisplayUuid());
    }

    @Test
    void anAttackBreaksTheBlockAndClearsWhatItHeld() {
        Play play = new Play();
        OffGridBlockEntity observer = play.place(class_2246.field_10282, 0.5, 64, -1.5);
        OffGridBlockEntity furnace = play.place(class_2246.field_10181, 0.5, 64, 0.5);
        class_2338 shadow = furnace.getShadowPos();
        ((class_1263) play.world.method_8321(shadow)).method_5447(0, new class_1799(class_2246.field_10340, 3));
        class_8113.class_8115 display = display(play, furnace);
        play.player.method_7324(furnace);

        assertTrue(furnace.method_31481());
        assertTrue(display.method_31481());
        assertTrue(play.world.method_8320(shadow).method_26215());
        // The cell under the shadow, which held field_10499 after placement, is emptied as well.
        assertTrue(play.world.method_8320(shadow.method_10074()).method_26215());
        // Sorting the item texts makes the check independent of spawn order: the furnace itself
        // plus its three stone.
        assertEquals(List.of("1 minecraft:furnace", "3 minecraft:stone"), drops(play).stream().map(d -> d.method_6983().toString()).sorted().toList());
        // The observer sits two cells toward -Z, so the furnace is on the side it watches, as in
        // PairsAndObserversTest, and its removal must set field_12484.
        assertTrue(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484), "the observer in front pulses");
    }

    @Test
    void creativeBreaksWithoutADropAndNothingButAPlayerBreaks() {
        Play play = new Play();
        OffGridBlockEntity stone = play.place(class_2246.field_10340, 0.5, 64, 0.5);
        // Damage from a source with no attacker is refused and the entity stays.
        assertFalse(stone.method_5643(new class_1282(null), 10f));
        assertFalse(stone.method_31481());
        // With field_7477 set, the attack still removes the block but spawns no item.
        play.player.method_31549().field_7477 = true;
        play.player.method_7324(stone);
        assertTrue(stone.method_31481());
        assertTrue(drops(play).isEmpty());
    }

    @Test
    void aLinkedHalfGoesTooAndThePairIsRemovedOnce() {
        Play play = new Play();
        OffGridBlockEntity lower = play.place(class_2246.field_10149, 0.5, 64, 0.5);
        OffGridBlockEntity upper = (OffGridBlockEntity) play.world.method_14190(lower.getSiblingUuid());
        play.player.method_7324(lower);
        assertTrue(upper.method_31481());
        // The upper half's sibling link is cleared and only one item drops, so the pair is removed
        // once, not once per half.
        assertNull(upper.getSiblingUuid());
        assertEquals(1, drops(play).size());
        assertTrue(play.blocks().isEmpty());
    }

    @Test
    void theLightProxyGoesAndWaterComesBack() {
        Play play = new Play();
        // Water sits in the cell before the glowing block goes there; its light proxy then has
        // field_12508 true, and breaking it must put the original water state back.
        play.world.method_8652(new class_2338(0, 64, 0), class_2246.field_10382.method_9564(), 3);
        OffGridBlockEntity wet = play.place(class_2246.field_10171, 0.5, 64, 0.5);
        OffGridBlockEntity dry = play.place(class_2246.field_10171, 4.5, 64, 0.5);
        assertTrue(play.world.method_8320(wet.getLightPos()).method_11654(class_2741.field_12508));
        play.player.method_7324(wet);
        play.player.method_7324(dry);
        assertSame(class_2246.field_10382.method_9564(), play.world.method_8320(new class_2338(0, 64, 0)));
        assertTrue(play.world.method_8320(new class_2338(4, 64, 0)).method_26215());
    }

    @Test
    void theShadowBlockEntityTicksAndItsStateReachesEntityAndDisplay() {
        Play play = new Play();
        OffGridBlockEntity furnace = play.place(class_2246.field_10181, 0.5, 64, 0.5);
        class_1263 inventory = (class_1263) play.world.method_8321(furnace.getShadowPos());
        inventory.method_5447(0, new class_1799(class_2246.field_10340, 1));
        inventory.method_5447(1, new class_1799(class_1802.field_8713, 1));
        // One tick lets the shadow furnace run on its two filled slots and set field_12548; the
        // entity and the display must then hold that same state object.
        play.tick(1);
        assertTrue(play.world.method_8320(furnace.getShadowPos()).method_11654(class_2741.field_12548));
        assertSame(play.world.method_8320(furnace.getShadowPos()), furnace.getRepresentedState());
        assertSame(furnace.getRepresentedState(), display(play, furnace).method_48884());
    }

    @Test
    void aShadowReadingAirFiveTicksRunningRemovesTheBlock() {
        Play play = new Play();
        OffGridBlockEntity stone = play.place(class_2246.field_10340, 0.5, 64, 0.5);
        class_8113.class_8115 display = display(play, stone);
        class_2338 shadow = stone.getShadowPos();
        // Trace: four air ticks, one stone tick that resets the count, four more air ticks with
        // the block still there, then the fifth air tick in a row removes it.
        play.world.method_8652(shadow, class_2246.field_10124.method_9564(), 3);
        play.tick(4);
        play.world.method_8652(shadow, class_2246.field_10340.method_9564(), 3);
        play.tick(1);
        play.world.method_8652(shadow, class_2246.field_10124.method_9564(), 3);
        play.tick(4);
        assertFalse(stone.method_31481(), "the count starts again after a non-air tick");
        play.tick(1);
        assertTrue(stone.method_31481());
        assertTrue(display.method_31481());
    }

    @Test
    void aHitboxWithoutItsDisplayGoesAtTheFirstCheckAfterTick100() {
        Play play = new Play();
        OffGridBlockEntity stone = play.place(class_2246.field_10340, 0.5, 64, 0.5);
        display(play, stone).method_31472();
        // The tick count is taken from the entity's field_6012 so the total reaches 119; with its
        // display gone the hitbox survives to 119 and is removed at 120.
        play.tick(119 - stone.field_6012);
        assertFalse(stone.method_31481());
        play.tick(1);
        assertTrue(stone.method_31481());
    }

    @Test
    void anEmptyHandFlipsAnOffGridLever() {
        Play play = new Play();
        OffGridBlockEntity lever = play.place(class_2246.field_10363, 0.5, 64, 0.5);
        // An empty stack is held, so the use on the lever reaches its shadow; the shadow flips at
        // once, and the entity and display catch up one tick later.
        play.hold(class_1799.field_8037);
        ExampleGame.useOnEntity(play.player, lever, new class_243(0.5, 65, 0.5));
        assertTrue(play.world.method_8320(lever.getShadowPos()).method_11654(class_2741.field_12484));
        play.tick(1);
        assertTrue(lever.getRepresentedState().method_11654(class_2741.field_12484));
        assertTrue(display(play, lever).method_48884().method_11654(class_2741.field_12484));
    }
}
