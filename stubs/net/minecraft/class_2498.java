/* Stand-in for Minecraft's sound.BlockSoundGroup: the stone group every stand-in block uses. */
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498(class_3414.method_47908(class_2960.method_60656("block.stone.place")));
    private final class_3414 placeSound;

    private class_2498(class_3414 placeSound) { this.placeSound = placeSound; }

    public class_3414 method_10598() { return placeSound; }
}
