/* Stand-in for Minecraft's entity.data.TrackedDataHandler: the kind of a tracked value. */
package net.minecraft;

public interface class_2941<T> {
}
