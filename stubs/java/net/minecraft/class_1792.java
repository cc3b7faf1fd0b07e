// Stand-in for Minecraft's Item (intermediary class_1792): an item type; its id lives in the registry.
package net.minecraft;

public class class_1792 {
}
