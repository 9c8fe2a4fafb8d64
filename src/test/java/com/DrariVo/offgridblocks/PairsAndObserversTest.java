/*
 * Tests placement that depends on another block or on the player. It covers a block item used on
 * an off-grid entity, two-part blocks that come as linked entities, observers and gates facing
 * from the look, observer pulses from nearby placements, and the face-picking helper alone. Linked
 * parts are reached through the sibling UUID each entity keeps. Observer results are read from the
 * shadow block, which the entity copies on the next tick.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.placement.OffGridPlacement;

import example.ExampleGame;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 5: placing onto an off-grid block, two-part blocks, observers and gates. */
class PairsAndObserversTest {

    private static boolean near(OffGridBlockEntity e, double x, double y, double z) {
        // A squared distance under 1e-6 means the centres are within 0.001 of each other.
        return e.method_5829().method_1005().method_1025(new class_243(x, y, z)) < 1e-6;
    }

    private static OffGridBlockEntity sibling(Play play, OffGridBlockEntity e) {
        return (OffGridBlockEntity) play.world.method_14190(e.getSiblingUuid());
    }

    @Test
    void aBlockItemUsedOnAnOffGridBlockGoesAgainstTheHitFace() {
        Play play = new Play();
        OffGridBlockEntity base = play.place(class_2246.field_10340, 0.5, 64, 0.5);
        play.hold(class_2246.field_10340);
        // The hit at x 1.0 is on the base's east face, so the new block goes half a block out to x
        // 1.5, keeping the hit's y and z.
        ExampleGame.useOnEntity(play.player, base, new class_243(1.0, 64.7, 0.3));
        assertEquals(2, play.blocks().size());
        assertTrue(play.blocks().stream().anyMatch(e -> near(e, 1.5, 64.7, 0.3)));
    }

    @Test
    void doorsAndTallPlantsComeAsLinkedHalvesAndABedAsTwoCells() {
        Play play = new Play();
        for (class_2248 block : new class_2248[]{class_2246.field_10149, class_2246.field_10214}) {
            // Each two-part block gives a lower entity and an upper one a block above; the upper
            // stores the lower's UUID as its sibling.
            OffGridBlockEntity lower = play.place(block, 0.5, 64, 0.5);
            OffGridBlockEntity upper = sibling(play, lower);
            assertSame(class_2756.field_12607, lower.getRepresentedState().method_11654(class_2741.field_12533));
            assertSame(class_2756.field_12609, upper.getRepresentedState().method_11654(class_2741.field_12533));
            assertEquals(lower.method_5667(), upper.getSiblingUuid());
            assertTrue(near(upper, 0.5, 65.5, 0.5));
            // Both halves are removed with their displays so the next block is placed on an empty
            // spot.
            upper.discardWithDisplay();
            lower.discardWithDisplay();
        }
        OffGridBlockEntity foot = play.place(class_2246.field_10069, 0.5, 64, 0.5);
        OffGridBlockEntity other = sibling(play, foot);
        assertSame(class_2742.field_12557, foot.getRepresentedState().method_11654(class_2741.field_12483));
        assertNotNull(foot.getDisplayUuid());
        assertNull(other.getDisplayUuid(), "the second cell only collides");
        assertEquals(foot.method_5667(), other.getSiblingUuid());
        // The bed's second cell lies one block toward -Z and is checked only as a collision box,
        // with no display.
        assertTrue(near(other, 0.5, 64.28125, -0.5));
    }

    @Test
    void theUpperHalfFollowsThePlayersPitch() {
        // Looking straight down tilts the pair, so the upper half sits one block along +Z at the
        // lower's height instead of above it.
        Play play = new Play().look(0f, 90f);
        OffGridBlockEntity lower = play.place(class_2246.field_10149, 0.5, 64, 0.5);
        assertTrue(near(sibling(play, lower), 0.5, 64.5, 1.5));
    }

    @Test
    void observersSnapToTheLookAxisAndGatesTakeTheFacing() {
        Play play = new Play().look(0f, 80f);
        // Pitch 80 snaps the observer to down; yaw 90 with pitch 10 gives field_11039 for both the
        // observer and the gate.
        OffGridBlockEntity down = play.place(class_2246.field_10282, 0.5, 64, 0.5);
        play.look(90f, 10f);
        OffGridBlockEntity west = play.place(class_2246.field_10282, 4.5, 64, 0.5);
        OffGridBlockEntity gate = play.place(class_2246.field_10450, 8.5, 64, 0.5);
        assertSame(class_2350.field_11033, down.getRepresentedState().method_11654(class_2741.field_12525));
        assertSame(class_2350.field_11039, west.getRepresentedState().method_11654(class_2741.field_12525));
        assertSame(class_2350.field_11039, gate.getRepresentedState().method_11654(class_2741.field_12481));
    }

    @Test
    void anObserverPulsesForABlockPlacedInFrontNotBehind() {
        Play play = new Play();
        OffGridBlockEntity observer = play.place(class_2246.field_10282, 0.5, 64, 0.5);
        // A block at -1.5 is behind the observer and gives no pulse.
        play.place(class_2246.field_10340, 0.5, 64, -1.5);
        assertFalse(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484));
        play.hold(class_2246.field_10340);
        // use, not place, runs no ticks, so the pulse is seen in the shadow at once; the entity
        // copies it after one tick, and after another the shadow is off again.
        play.use(new class_243(0.5, 64, 2.5), class_2350.field_11036);
        assertTrue(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484));
        play.tick(1);
        assertTrue(observer.getRepresentedState().method_11654(class_2741.field_12484), "the entity follows its shadow");
        play.tick(1);
        assertFalse(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484));
    }

    @Test
    void anObserverSeesOnlyWithinItsFacingCone() {
        Play play = new Play();
        OffGridBlockEntity observer = play.place(class_2246.field_10282, 0.5, 64, 0.5);
        // Offset (2, 1) from the observer is outside the cone, while offset (1, 2), closer to its
        // axis, is inside it.
        play.place(class_2246.field_10340, 2.5, 64, 1.5);
        assertFalse(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484));
        play.hold(class_2246.field_10340);
        play.use(new class_243(1.5, 64, 2.5), class_2350.field_11036);
        assertTrue(play.world.method_8320(observer.getShadowPos()).method_11654(class_2741.field_12484));
    }

    @Test
    void faceFromHitTakesTheFirstFaceOnAnEdgeElseTheFarthestAxis() {
        // (0, 65, 0.5) lies on the west and top faces and gives west; (0.5, 65, 1) lies on top and
        // south and gives up. Inside a face, (0.6, 64.8, 0.3) is 0.3 from the centre in y, more
        // than in x or z, so it gives up. (0.6, 64.6, 0.1) is 0.4 from the centre in z, on the low
        // side, so it gives north.
        class_238 box = new class_238(0, 64, 0, 1, 65, 1);
        assertSame(class_2350.field_11039, OffGridPlacement.faceFromHit(new class_243(0, 65, 0.5), box));
        assertSame(class_2350.field_11036, OffGridPlacement.faceFromHit(new class_243(0.5, 65, 1), box));
        assertSame(class_2350.field_11036, OffGridPlacement.faceFromHit(new class_243(0.6, 64.8, 0.3), box));
        assertSame(class_2350.field_11043, OffGridPlacement.faceFromHit(new class_243(0.6, 64.6, 0.1), box));
    }
}
