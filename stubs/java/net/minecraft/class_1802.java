// Stand-in for Minecraft's Items (intermediary class_1802): the two items the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = class_7923.field_41178.get("minecraft:air");
    public static final class_1792 field_8871 = class_7923.field_41178.get("minecraft:gray_stained_glass_pane");

    private class_1802() {}
}
