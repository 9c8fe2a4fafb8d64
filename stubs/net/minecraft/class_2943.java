/* Stand-in for Minecraft's entity.data.TrackedDataHandlerRegistry. */
package net.minecraft;

public final class class_2943 {
    /**
     * No codec here, unlike Minecraft's handler, which sends the state by raw id.
     */
    public static final class_2941<class_2680> field_13312 = new class_2941<>() {};

    private class_2943() {}
}
