// Stand-in for Minecraft's HitResult (intermediary class_239): what a player looks at.
package net.minecraft;

public class class_239 {
    private final class_240 type;

    public class_239(class_240 type) {
        this.type = type;
    }

    public class_240 method_17783() {
        return type;
    }

    /** Stand-in for HitResult.Type: field_1332 is BLOCK. */
    public enum class_240 {
        MISS,
        field_1332
    }
}
