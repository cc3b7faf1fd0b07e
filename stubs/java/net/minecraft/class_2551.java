// Stand-in for Minecraft's WallSignBlock (intermediary class_2551): FACING is the side the sign faces.
package net.minecraft;

public class class_2551 {
    public static final class_2551 WALL_SIGN = new class_2551();
    public static final String field_11726 = "facing";
}
