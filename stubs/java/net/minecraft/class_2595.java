// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595): 27 slots; opening it shows them
// above the player's inventory.
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263, class_3908 {
    private final class_1277 items = new class_1277(27);

    public class_2595(class_1937 world, class_2338 pos) {
        super(world, pos);
    }

    @Override public int method_5439() { return items.method_5439(); }
    @Override public class_1799 method_5438(int slot) { return items.method_5438(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { items.method_5447(slot, stack); }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470("Chest");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        class_1703 menu = new class_1703(class_3917.field_17327, syncId) {
            // Shift-clicks move nothing here, and any player may use the screen; Minecraft's chest
            // screen moves stacks and checks distance.
            @Override public class_1799 method_7601(class_1657 p, int slot) { return class_1799.field_8037; }
            @Override public boolean method_7597(class_1657 p) { return true; }
        };
        for (int i = 0; i < method_5439(); i++) menu.method_7621(new class_1735(this, i, 0, 0));
        for (int i = 0; i < playerInventory.method_5439(); i++) menu.method_7621(new class_1735(playerInventory, i, 0, 0));
        return menu;
    }
}
