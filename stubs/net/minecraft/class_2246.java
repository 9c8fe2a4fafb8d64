/* Stand-in for Minecraft's block.Blocks: the blocks the mod names and those the jobs are tried with. */
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248().noCollision().replaceable().shape(class_259.method_1073()));
    public static final class_2248 field_10340 = register("stone", new class_2248());
    public static final class_2248 field_10360 = register("smooth_stone", new class_2248());
    public static final class_2248 field_10499 = register("barrier", new class_2248());
    public static final class_2248 field_10540 = register("obsidian", new class_2248().pistonBehavior(class_3619.field_15972));
    public static final class_2248 field_10171 = register("glowstone", new class_2248().luminance(s -> 15));
    public static final class_2248 field_10030 = register("slime_block", new class_2248());
    public static final class_2248 field_21211 = register("honey_block", new class_2248());
    /**
     * Water has no level property here, unlike Minecraft's water block.
     */
    public static final class_2248 field_10382 = register("water", new class_2248() {
        @Override
        protected class_3610 method_9545(class_2680 state) { return class_3610.STILL_WATER; }
    }.noCollision().replaceable().shape(class_259.method_1073()));
    public static final class_2248 field_10002 = register("redstone_block", new class_2248() {
        @Override
        protected int method_9524(class_2680 state, class_2350 direction) { return 15; }
    });
    public static final class_2248 field_10523 = register("redstone_torch", new class_2459());
    /**
     * The wall torch reuses the standing torch here, with no facing property, unlike Minecraft,
     * whose wall torch records the wall it hangs on.
     */
    public static final class_2248 field_10301 = register("redstone_wall_torch", new class_2459());
    public static final class_2248 field_10363 = register("lever", new class_2401());
    public static final class_2248 field_10282 = register("observer", new class_2426());
    public static final class_2248 field_10450 = register("repeater", new class_2312());
    public static final class_2248 field_10560 = register("piston", new class_2665());
    public static final class_2248 field_10615 = register("sticky_piston", new class_2665());
    public static final class_2248 field_10379 = register("piston_head", new class_2248(class_2741.field_12525, class_2350.field_11043,
            class_2741.field_12492, class_2764.field_12637).pistonBehavior(class_3619.field_15972));
    public static final class_2248 field_10316 = register("nether_portal", new class_2248(class_2741.field_12529, class_2350.class_2351.field_11048)
            .noCollision().luminance(s -> 11));
    public static final class_2248 field_31037 = register("light", new class_6089());
    public static final class_2248 field_10181 = register("furnace", new class_3865());
    public static final class_2248 field_10149 = register("oak_door", new class_2323());
    public static final class_2248 field_10214 = register("tall_grass", new class_2320());
    public static final class_2248 field_10069 = register("red_bed", new class_2244());
    public static final class_2248 field_10167 = register("rail", new class_2241());

    private class_2246() {}

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
