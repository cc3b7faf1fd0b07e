/*
 * Menu for an open shop. The display inventory's slots come first, followed by the player's 27
 * main slots and 9 hotbar slots. Clicks on display slots never reach the default handling. A click
 * on a real item makes a one-item purchase (BUY) or sale (SELL) that moves items in the real chest
 * and moves balances through EconomyManager.
 */
package viper.economy.shop;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

import viper.economy.currency.EconomyManager;

public class ChestShopScreenHandler extends class_1703 {
    private final class_1263 displayInventory;
    private final class_1263 realInventory;
    private final ChestShopData shopData;
    /**
     * Number of display slots. They are added first, so handler slot indices below this value are
     * display slots.
     */
    private final int chestSize;

    private ChestShopScreenHandler(int syncId, class_1661 inventory) {
        this(syncId, inventory, new class_1277(54), null, null);
    }

    public ChestShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 displayInventory, class_1263 realInventory, ChestShopData shopData) {
        super(class_3917.field_17327, syncId);
        this.displayInventory = displayInventory;
        this.realInventory = realInventory;
        this.shopData = shopData;
        this.chestSize = displayInventory.method_5439();

        // Chest slots
        int rows = chestSize / 9;
        // Moves the player rows to fit the chest height. 54 slots give 6 rows and offset 36, so
        // the inventory starts at y 139 and the hotbar at y 197. 27 slots give offset -18, so y 85
        // and 143.
        int offset = (rows - 4) * 18;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(displayInventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        // Player inventory
        int playerY = 103 + offset;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main-grid indices 9-35. With a 54-slot display they become handler slots 54-80,
                // and hotbar 0-8 becomes 81-89.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, playerY + row * 18));
            }
        }

        // Hotbar
        int hotbarY = 161 + offset;
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, hotbarY));
        }
    }

    public static void register() {
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-click disabled in shop GUI
        return class_1799.field_8037;
    }

    /**
     * Negative indices and any index from chestSize upward go to the default handling. With 54
     * display slots, index 53 is intercepted and 54 is not.
     */
    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Only handle chest slot clicks specially
        if (slotIndex >= 0 && slotIndex < chestSize) {
            handleChestSlotClick(slotIndex, player);
            return; // Don't pass to super — we never let items be placed in chest
        }
        // Player slot clicks: default behavior
        super.method_7593(slotIndex, button, actionType, player);
    }

    /**
     * Only items shown in the display can be traded, and the display was filled from the chest, so
     * a SELL shop accepts only items already in the chest when the GUI opened.
     */
    private void handleChestSlotClick(int slotIndex, class_1657 player) {
        class_1799 stack = displayInventory.method_5438(slotIndex);
        if (stack.method_7960() || stack.method_31574(class_1802.field_8871)) {
            // Empty or pane — ignore
            return;
        }

        // BUY checks funds, then takes one matching item from the real chest. Only after both
        // succeed does it charge the buyer, give the item and credit the owner, so a failed check
        // costs nothing. A null real inventory skips the stock step.
        if ("BUY".equals(shopData.shopType())) {
            if (player instanceof class_3222 serverPlayer) {
                // Buy this item
                double price = shopData.price();
                EconomyManager economy = EconomyManager.getInstance();
                if (!economy.hasBalance(serverPlayer, price)) {
                    serverPlayer.method_7353(class_2561.method_43470("Insufficient funds"), false);
                    return;
                }
                // Remove from real chest if real inventory is available
                if (realInventory != null) {
                    boolean removed = false;
                    for (int i = 0; i < realInventory.method_5439(); i++) {
                        class_1799 realStack = realInventory.method_5438(i);
                        // Matches by item alone and takes one from the first matching slot; for
                        // example, a stack of 3 becomes 2.
                        if (!realStack.method_7960() && realStack.method_31574(stack.method_7909())) {
                            realStack.method_7934(1);
                            realInventory.method_5447(i, realStack);
                            removed = true;
                            break;
                        }
                    }
                    if (!removed) {
                        serverPlayer.method_7353(class_2561.method_43470("Item no longer in stock"), false);
                        return;
                    }
                }

                economy.removeBalance(serverPlayer, price);
                economy.givePhysicalItems(serverPlayer, new class_1799(stack.method_7909(), 1));
                economy.getStorage().addBalance(shopData.ownerUuid(), price);

                // Set the clicked slot to air in display
                displayInventory.method_5447(slotIndex, class_1799.field_8037);
                // Fill first empty slot with a pane
                for (int i = 0; i < chestSize; i++) {
                    // openShopGui turned every empty slot into a pane, so the slot just cleared is
                    // normally the first empty one. It becomes a pane even when the real stack
                    // holds more, until the shop is reopened.
                    if (displayInventory.method_5438(i).method_7960()) {
                        class_1799 pane = new class_1799(class_1802.field_8871);
                        pane.method_57379(class_9334.field_49631, class_2561.method_43470(" "));
                        displayInventory.method_5447(i, pane);
                        break;
                    }
                }

                serverPlayer.method_7353(class_2561.method_43470("Bought 1x " + stack.method_7964().getString() + " for $" + price), false);
            }
        } else if ("SELL".equals(shopData.shopType()) && realInventory != null && player instanceof class_3222 serverPlayer) {
            // Sell one of this item into the chest, paid from the owner's account
            double price = shopData.price();
            EconomyManager economy = EconomyManager.getInstance();
            // -1 means the chest has no empty slot; the loop stops at the first empty one.
            int emptySlot = -1;
            for (int i = 0; i < realInventory.method_5439() && emptySlot < 0; i++) {
                if (realInventory.method_5438(i).method_7960()) emptySlot = i;
            }
            // All three checks come before any change, so a refused sale moves no item or money.
            if (economy.countPhysicalItems(serverPlayer, stack.method_7909()) < 1) {
                serverPlayer.method_7353(class_2561.method_43470("You don't have that item"), false);
                return;
            }
            if (!economy.getStorage().hasBalance(shopData.ownerUuid(), price)) {
                serverPlayer.method_7353(class_2561.method_43470("The shop owner cannot afford this"), false);
                return;
            }
            if (emptySlot < 0) {
                serverPlayer.method_7353(class_2561.method_43470("The shop chest is full"), false);
                return;
            }
            economy.removePhysicalItems(serverPlayer, stack.method_7909(), 1);
            // The sold item goes into the empty slot as a new stack of 1 and is not merged. For
            // example, a chest with 3 dirt in slot 0 and an empty slot 1 gets a second dirt stack
            // in slot 1.
            realInventory.method_5447(emptySlot, new class_1799(stack.method_7909(), 1));
            economy.getStorage().removeBalance(shopData.ownerUuid(), price);
            economy.addBalance(serverPlayer, price);
            serverPlayer.method_7353(class_2561.method_43470("Sold 1x " + stack.method_7964().getString() + " for $" + price), false);
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
