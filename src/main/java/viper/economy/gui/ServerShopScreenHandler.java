/*
 * Shows a 54-slot display inventory of icons built from PricesConfig and rewrites it in place as
 * the player moves between a category view and paged item views. The field category tells the
 * views apart: null means category icons, otherwise the items of that category at the page in
 * page. Clicks on display slots go to handleShopSlotClick, which switches view or calls trade.
 * Clicks on other slots go to the parent class. showItems refills itemIds on every call, and item
 * clicks index into that list, so a category must be opened before its items can be traded.
 */
package viper.economy.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_9334;

import viper.economy.config.PricesConfig;
import viper.economy.currency.TransactionProcessor;
import viper.economy.currency.TransactionResult;
import viper.economy.shop.ChestShopScreenHandler;

/**
 * The server shop screen: first one icon per category, then a category's items, 45 to a page.
 * Left click on an item buys one stack of it, right click sells one stack. It has the chest shop
 * screen's slot layout, shift-click and use rules, with no chest behind it and its own slot clicks.
 */
public class ServerShopScreenHandler extends ChestShopScreenHandler {
    /**
     * Items fill slots 0 to 44 only. Page p shows itemIds p*45 to p*45+44, so page 2 shows indices
     * 90 to 134.
     */
    private static final int PAGE_SIZE = 45;
    /**
     * All three control slots are 45 or more, so a click on a control can never resolve to an
     * item, since item clicks need a slot below PAGE_SIZE.
     */
    private static final int PREVIOUS_SLOT = 45;
    private static final int BACK_SLOT = 49;
    private static final int NEXT_SLOT = 53;

    /**
     * This is the same object handed to the parent constructor, kept here so the show methods can
     * rewrite its slots.
     */
    private final class_1263 displayInventory;
    /**
     * A copy of the category keys, taken once when the screen is built and kept in the config's
     * key order. In the category view, slot i picks categoryKeys.get(i).
     */
    private final List<String> categoryKeys = new ArrayList<>(PricesConfig.getInstance().getCategoryNames().keySet());
    /**
     * Holds the ids of the open category in config order, rebuilt by showItems.
     * handleShopSlotClick reads entry page*45+slot from it.
     */
    private final List<String> itemIds = new ArrayList<>();
    private String category; // null while the categories are shown
    /**
     * A zero-based page within the open category, used only while category is non-null.
     */
    private int page;

    public ServerShopScreenHandler(int syncId, class_1661 playerInventory) {
        // Each screen gets its own new 54-slot display inventory, so two players never share
        // icons.
        this(syncId, playerInventory, new class_1277(54));
    }

    private ServerShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 displayInventory) {
        super(syncId, playerInventory, displayInventory, null, null);
        this.displayInventory = displayInventory;
        // This runs after the field is assigned and the field initializers have run, so
        // categoryKeys is filled and the screen opens on the category view.
        showCategories();
    }

    public static void open(class_3222 player) {
        // The factory builds a new handler for each opening, and the screen is titled "Server
        // Shop".
        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43470("Server Shop");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inv, class_1657 p) {
                return new ServerShopScreenHandler(syncId, inv);
            }
        });
    }

    /**
     * Setting category to null first makes the next shop click count as a category pick. Blanking
     * every slot removes item and control icons left from an item view.
     */
    private void showCategories() {
        category = null;
        fillWithPanes();
        PricesConfig prices = PricesConfig.getInstance();
        // When there are more categories than display slots, the extra categories get no icon and
        // cannot be picked.
        for (int i = 0; i < categoryKeys.size() && i < displayInventory.method_5439(); i++) {
            PricesConfig.CategoryInfo info = prices.getCategoryInfo(categoryKeys.get(i));
            displayInventory.method_5447(i, icon(info.getDisplayItem(), 1, info.getName()));
        }
    }

    /**
     * Records the category and page, blanks every slot, rereads the category's item ids from the
     * current config, then places up to 45 icons and the controls. With 100 items: page 0 shows 0
     * to 44 and offers Next (45 < 100); page 2 shows 90 to 99, offers Previous, and no Next
     * because 135 >= 100.
     */
    private void showItems(String categoryKey, int newPage) {
        category = categoryKey;
        page = newPage;
        fillWithPanes();
        PricesConfig prices = PricesConfig.getInstance();
        itemIds.clear();
        itemIds.addAll(prices.getItemsForCategory(categoryKey).keySet());
        for (int i = 0; i < PAGE_SIZE && page * PAGE_SIZE + i < itemIds.size(); i++) {
            String id = itemIds.get(page * PAGE_SIZE + i);
            PricesConfig.ItemInfo info = prices.getItem(id);
            // The label is the item's own name followed by the unit buy and sell prices to two
            // decimals. A price of zero or less is shown as not purchasable or not sellable
            // instead of a number.
            String name = new class_1799(prices.resolveItem(id)).method_7964().getString()
                    + " §7| " + (info.getUnitBuy() > 0 ? "§aBuy price: §e$" + String.format("%.2f", info.getUnitBuy()) : "§cBuy price: §eNot purchasable")
                    + " §7| " + (info.getUnitSell() > 0 ? "§aSell price: §e$" + String.format("%.2f", info.getUnitSell()) : "§cSell price: §eNot sellable");
            // The icon count is the configured stack size, which is the amount trade moves per
            // click, e.g. Bread x16.
            displayInventory.method_5447(i, icon(id, info.getStack(), name));
        }
        // Back is always placed. Previous and Next use the same tests handleShopSlotClick applies,
        // so a control that is not drawn stays a blank pane and does nothing when clicked.
        displayInventory.method_5447(BACK_SLOT, icon("minecraft:barrier", 1, "§cBack"));
        if (page > 0) {
            displayInventory.method_5447(PREVIOUS_SLOT, icon("minecraft:arrow", 1, "§ePrevious Page"));
        }
        if ((page + 1) * PAGE_SIZE < itemIds.size()) {
            displayInventory.method_5447(NEXT_SLOT, icon("minecraft:arrow", 1, "§eNext Page"));
        }
    }

    /**
     * Every slot gets a blank, space-named icon. Both show methods call this first, so nothing
     * from the previous view survives.
     */
    private void fillWithPanes() {
        for (int i = 0; i < displayInventory.method_5439(); i++) {
            displayInventory.method_5447(i, icon(null, 1, " "));
        }
    }

    /** The item of the id (the blank pane when it is unknown), named. */
    private static class_1799 icon(String itemId, int count, String name) {
        class_1792 item = PricesConfig.getInstance().resolveItem(itemId);
        // If resolveItem gives null for the id, the fallback item is used. A bad display_item or
        // control id still yields an icon.
        class_1799 stack = new class_1799(item == null ? class_1802.field_8871 : item, count);
        // The given text is stored as the stack's name, which is what the screen lists, e.g.
        // 49=Back x1.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Indices from 0 up to the display size are shop slots. Negative indices and
        // player-inventory slots fall through to the parent class.
        if (slotIndex >= 0 && slotIndex < displayInventory.method_5439()) {
            // Only a server player can trade or change views. For any other player the click is
            // swallowed with no effect, whatever the action type.
            if (player instanceof class_3222 serverPlayer) {
                handleShopSlotClick(slotIndex, button, serverPlayer);
            }
            return; // Shop slots never take or give items directly
        }
        // Player slot clicks: as in the chest shop screen
        super.method_7593(slotIndex, button, actionType, player);
    }

    private void handleShopSlotClick(int slotIndex, int button, class_3222 player) {
        // In the category view, a slot at or past the number of categories (a blank pane) is
        // ignored.
        if (category == null) {
            if (slotIndex < categoryKeys.size()) {
                showItems(categoryKeys.get(slotIndex), 0);
            }
            return;
        }
        // Computed before the slot is known to be an item slot, and used only by the last branch.
        // Example: page 1, slot 3 gives item 48.
        int index = page * PAGE_SIZE + slotIndex;
        if (slotIndex == BACK_SLOT) {
            showCategories();
        } else if (slotIndex == PREVIOUS_SLOT && page > 0) {
            showItems(category, page - 1);
        } else if (slotIndex == NEXT_SLOT && (page + 1) * PAGE_SIZE < itemIds.size()) {
            showItems(category, page + 1);
        } else if (slotIndex < PAGE_SIZE && index < itemIds.size()) {
            // Button 1 (right click) sells, and any other button buys.
            trade(player, itemIds.get(index), button == 1);
        }
    }

    private static void trade(class_3222 player, String itemId, boolean sell) {
        PricesConfig.ItemInfo info = PricesConfig.getInstance().getItem(itemId);
        // Every click trades the whole configured stack. TransactionProcessor performs the funds,
        // stock and limit checks and returns the outcome.
        int amount = info.getStack();
        TransactionResult result = sell
                ? TransactionProcessor.sellItem(player, itemId, info, amount)
                : TransactionProcessor.buyItem(player, itemId, info, amount);
        if (result.success()) {
            // The reported money is result.amount() to two decimals, e.g. "Purchased 8x
            // minecraft:gold_ingot for $176.00".
            player.method_7353(class_2561.method_43470((sell ? "§aSold §f" : "§aPurchased §f") + amount + "x " + itemId
                    + " §afor §e$" + String.format("%.2f", result.amount())), false);
        } else {
            // On failure the processor's own message is shown, e.g. "Insufficient funds".
            player.method_7353(class_2561.method_43470("§c" + result.message()), false);
        }
    }
}
