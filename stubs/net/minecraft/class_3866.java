/*
 * Stand-in for Minecraft's block.entity.FurnaceBlockEntity: input, fuel and output slots. With
 * something in the input it burns coal from the fuel slot, 1600 ticks a piece, and its block is
 * lit while it burns.
 */
package net.minecraft;

import java.util.Arrays;

public class class_3866 extends class_2586 implements class_1263 {
    private final class_1799[] slots = new class_1799[3];
    private int burnTime;

    public class_3866(class_2338 pos, class_2680 state) {
        super(class_2591.field_11903, pos, state);
        Arrays.fill(slots, class_1799.field_8037);
    }

    public static void method_31651(class_1937 world, class_2338 pos, class_2680 state, class_3866 furnace) {
        boolean wasBurning = furnace.burnTime > 0;
        if (wasBurning) furnace.burnTime--;
        class_1799 fuel = furnace.slots[1];
        if (furnace.burnTime == 0 && !furnace.slots[0].method_7960() && fuel.method_31574(class_1802.field_8713)) {
            furnace.burnTime = 1600;
            fuel.method_7934(1);
        }
        if (wasBurning != furnace.burnTime > 0) {
            world.method_8652(pos, state.method_11657(class_2741.field_12548, furnace.burnTime > 0), 3);
        }
    }

    @Override
    public int method_5439() { return slots.length; }

    @Override
    public class_1799 method_5438(int slot) { return slots[slot]; }

    @Override
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
}
