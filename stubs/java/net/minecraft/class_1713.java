// Stand-in for Minecraft's SlotActionType (intermediary class_1713): how a slot was clicked.
package net.minecraft;

public enum class_1713 {
    PICKUP,
    QUICK_MOVE
}
