/*
 * Runs off-grid pistons through real server ticks. Blocks are placed by the player with a hit on
 * the upward face, then powered by a redstone block placed beside the piston or by a lever entity
 * flipped by hand. Entities are found again by their represented block. Results are checked as
 * entity centres: a full push moves the head and the chain 0.85, along the piston's yaw when it is
 * turned.
 */
package com.DrariVo.offgridblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.DrariVo.offgridblocks.entity.OffGridBlockEntity;
import com.DrariVo.offgridblocks.placement.ShadowBlockArea;
import example.ExampleGame;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.*;

/** Job 9: off-grid pistons, placed and powered by a player, run over world ticks. */
class PistonTest {
    static final class_2248 PISTON = class_2246.field_10560, STONE = class_2246.field_10340, RS = class_2246.field_10002;
    Play play;
    class_3218 w;
    class_3222 p;

    /**
     * Loop tests call start again to get a fresh server for each pass.
     */
    @BeforeEach
    void start() {
        play = new Play();
        w = play.world;
        p = play.player;
    }

    void tick(int n) { play.tick(n); }

    /** Places a full block centred at (x, y, z) from a hit on face UP, then waits out the 3-tick limit. */
    void place(class_2248 b, double x, double y, double z) {
        p.method_6122(class_1268.field_5808, new class_1799(b, 64));
        // The hit is half a block below y, so the placed block's centre lands at y.
        ExampleGame.useOnBlock(p, new class_243(x, y - 0.5, z), class_2350.field_11036);
        // Three ticks wait out the per-player pause so the next place is not refused.
        tick(3);
    }

    List<OffGridBlockEntity> all(class_2248 b) {
        return w.method_8390(OffGridBlockEntity.class, new class_238(-99, 0, -99, 99, 200, 99), e -> e.getRepresentedState().method_27852(b));
    }

    void at(class_2248 b, double x, double y, double z) {
        assertTrue(all(b).stream().anyMatch(e -> e.method_5829().method_1005().method_1025(new class_243(x, y, z)) < 1e-9),
                b + " at " + x + " " + y + " " + z);
    }

    /** A piston facing +Z at (8.5, 64.5, 8.5), the given blocks at z 9.5, 10.5... in front, then a redstone block beside it. */
    void pushRow(class_2248 piston, class_2248... row) {
        // With yaw 0 the piston faces +Z, the row runs in front of it and the redstone block goes
        // on its west side; eight ticks let the head finish.
        place(piston, 8.5, 64.5, 8.5);
        for (int i = 0; i < row.length; i++) if (row[i] != null) place(row[i], 8.5, 64.5, 9.5 + i);
        place(RS, 7.5, 64.5, 8.5);
        tick(8);
    }

    @Test
    void diagonalPistonPoweredThroughItsSensorPushesAndBreaksClean() {
        p.method_36456(45f);
        // s is about 0.7071, so a point 1 block along the 45 degree yaw lies at x - s, z + s.
        double s = Math.sqrt(0.5);
        place(PISTON, 8.5, 64.5, 8.5);
        // The piston's grid cell has a sensor at its mirror position holding field_10360.
        class_2338 sensor = ShadowBlockArea.mirrorPos(new class_2338(8, 64, 8));
        assertTrue(w.method_8320(sensor).method_27852(class_2246.field_10360));
        place(STONE, 8.5 - s, 64.5, 8.5 + s);
        place(class_2246.field_10363, 9.9, 64.5, 8.5); // the next grid cell east, out of the piston's reach
        p.method_6122(class_1268.field_5808, class_1799.field_8037);
        // Flipping the lever by hand powers the piston through that sensor.
        ExampleGame.useOnEntity(p, all(class_2246.field_10363).get(0), new class_243(9.9, 65, 8.5));
        tick(8);
        // The head ends 0.85 along the diagonal and the stone 1.85, so the stone moved 0.85.
        at(class_2246.field_10379, 8.5 - 0.85 * s, 64.5, 8.5 + 0.85 * s);
        at(STONE, 8.5 - 1.85 * s, 64.5, 8.5 + 1.85 * s);
        at(PISTON, 8.5, 64.5, 8.5);
        p.method_7324(all(PISTON).get(0));
        tick(1);
        // Breaking the piston takes the head with it and empties the sensor cell.
        assertTrue(all(PISTON).isEmpty() && all(class_2246.field_10379).isEmpty());
        assertTrue(w.method_8320(sensor).method_26215());
    }

    @Test
    void pushMovesOnlyTheTouchingChain() {
        place(STONE, 9.5, 64.5, 9.5); // beside the chain: plain blocks bring no neighbours
        pushRow(PISTON, STONE, STONE, null, STONE);
        // Stones at 9.5 and 10.5 touch and move to 10.35 and 11.35; the one at 12.5 stays, past
        // the gap.
        at(STONE, 8.5, 64.5, 10.35);
        at(STONE, 8.5, 64.5, 11.35);
        at(STONE, 8.5, 64.5, 12.5);
        at(STONE, 9.5, 64.5, 9.5);
    }

    @Test
    void immovableBlockHoldsTheChainButTheHeadExtends() {
        pushRow(PISTON, STONE, class_2246.field_10540, STONE);
        // The head still reaches 9.35, 0.85 out, while the stone before field_10540 and the rest
        // of the chain stay where they were.
        at(class_2246.field_10379, 8.5, 64.5, 9.35);
        at(STONE, 8.5, 64.5, 9.5);
        at(class_2246.field_10540, 8.5, 64.5, 10.5);
        at(STONE, 8.5, 64.5, 11.5);
    }

    @Test
    void slimeAndHoneyBringTheirNeighboursButNotThePiston() {
        for (class_2248 sticky : new class_2248[] {class_2246.field_10030, class_2246.field_21211}) {
            start();
            place(STONE, 8.5, 65.5, 9.5);
            pushRow(PISTON, sticky);
            // The stone above the sticky block moves 0.85 with it, while the piston and the
            // redstone block stay where they were.
            at(sticky, 8.5, 64.5, 10.35);
            at(STONE, 8.5, 65.5, 10.35);
            at(PISTON, 8.5, 64.5, 8.5);
            at(RS, 7.5, 64.5, 8.5);
        }
    }

    @Test
    void sourceInFrontOfTheFaceDoesNotPower() {
        place(PISTON, 8.5, 64.5, 8.5);
        place(RS, 8.5, 64.5, 9.5);
        tick(8);
        // A redstone block in front of the face does not power the piston, so no head appears and
        // it is not pushed.
        assertTrue(all(class_2246.field_10379).isEmpty());
        at(RS, 8.5, 64.5, 9.5);
    }

    @Test
    void onlyAStickyHeadPullsBackTheBlockInFront() {
        for (class_2248 piston : new class_2248[] {class_2246.field_10615, PISTON}) {
            start();
            pushRow(piston, STONE, STONE);
            p.method_7324(all(RS).get(0));
            tick(8);
            assertTrue(all(class_2246.field_10379).isEmpty());
            // After the power goes, the sticky piston brings the first stone back to 9.5 and the
            // plain one leaves it at 10.35; the second stone stays at 11.35 either way.
            at(STONE, 8.5, 64.5, piston == PISTON ? 10.35 : 9.5);
            at(STONE, 8.5, 64.5, 11.35);
        }
    }

    @Test
    void aHeadUnpoweredMidwayPullsBackOnlyAsFarAsItWent() {
        place(class_2246.field_10615, 8.5, 64.5, 8.5);
        place(STONE, 8.5, 64.5, 9.5);
        place(RS, 7.5, 64.5, 8.5); // its three ticks take the head two of its five steps out
        // Five steps make 0.85, so each is 0.17; two steps give 9.5 + 0.34 = 9.84.
        at(STONE, 8.5, 64.5, 9.84);
        p.method_7324(all(RS).get(0));
        tick(8);
        assertTrue(all(class_2246.field_10379).isEmpty());
        // The pull covers only the 0.34 travelled, bringing the stone back to 9.5.
        at(STONE, 8.5, 64.5, 9.5);
    }
}
