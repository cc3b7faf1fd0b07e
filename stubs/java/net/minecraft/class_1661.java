// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, slot 0 is the main hand.
package net.minecraft;

public class class_1661 extends class_1277 {
    public static final int MAX_STACK = 64;

    public class_1661() {
        super(36);
    }

    /** Fills stacks of the same item, then empty slots; true once the whole stack is in, else the rest stays in it. */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < method_5439() && !stack.method_7960(); i++) {
                class_1799 slot = method_5438(i);
                if (pass == 0 && !slot.method_7960() && slot.stacksWith(stack)) {
                    int moved = Math.min(stack.method_7947(), MAX_STACK - slot.method_7947());
                    slot.grow(moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && slot.method_7960()) {
                    int moved = Math.min(stack.method_7947(), MAX_STACK);
                    class_1799 placed = stack.method_7972();
                    placed.method_7934(placed.method_7947() - moved);
                    method_5447(i, placed);
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7960();
    }
}
