/* Stand-in for Minecraft's util.math.AffineTransformation: translation, left rotation, scale, right rotation. */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_4590 {
    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    /**
     * A null part throws here, unlike Minecraft, which takes it as identity.
     */
    public class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.translation = new Vector3f(translation);
        this.leftRotation = new Quaternionf(leftRotation);
        this.scale = new Vector3f(scale);
        this.rightRotation = new Quaternionf(rightRotation);
    }

    public Vector3f method_35865() { return new Vector3f(translation); }
    public Quaternionf method_22937() { return new Quaternionf(leftRotation); }
}
