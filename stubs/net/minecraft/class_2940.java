/* Stand-in for Minecraft's entity.data.TrackedData: a key into an entity's DataTracker. */
package net.minecraft;

public final class class_2940<T> {
    private final class_2941<T> handler;

    class_2940(class_2941<T> handler) { this.handler = handler; }
}
