// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the custom name component.
package net.minecraft;

public final class class_9334 {
    public static final Type<class_2561> field_49631 = new Type<>();

    private class_9334() {}

    /** A component type carrying values of T. */
    public static final class Type<T> {
    }
}
