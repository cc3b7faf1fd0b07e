// Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917): the six-row chest screen.
package net.minecraft;

public final class class_3917 {
    public static final class_3917 field_17327 = new class_3917();

    private class_3917() {}
}
