// Stand-in for Minecraft's ChestBlock (intermediary class_2281); a chest is a single chest here.
package net.minecraft;

public class class_2281 {
    public static final class_2281 CHEST = new class_2281();

    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) {
        return world.method_8321(pos) instanceof class_2595 chest ? chest : null;
    }
}
