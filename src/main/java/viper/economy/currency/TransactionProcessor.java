/*
 * Validates and performs shop purchases and sales for one player, reporting each outcome as a
 * TransactionResult. A purchase checks quantity, price and item, prices it with tax, checks funds,
 * charges, delivers items in stack-sized chunks and runs CommandRewards. A sale checks price, item
 * and inventory, enforces the daily limit through DailyTracker, then records it, credits the
 * player and removes the items.
 */
package viper.economy.currency;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import viper.economy.config.PricesConfig;
import viper.economy.config.ViperConfig;
import viper.economy.shop.CommandRewards;

public class TransactionProcessor {

    public static TransactionResult buyItem(class_3222 player, String itemId, PricesConfig.ItemInfo item, int quantity) {
        // Stack size must be positive because it is the chunk size of the delivery loop, which
        // otherwise never finishes.
        if (quantity <= 0 || item.getStack() <= 0) {
            return new TransactionResult(false, "Invalid purchase quantity", 0, 0);
        }

        if (item.getUnitBuy() <= 0) {
            return new TransactionResult(false, "Item cannot be purchased", 0, 0);
        }

        class_1792 resolvedItem = PricesConfig.getInstance().resolveItem(itemId);
        // Both null and class_1802.field_8162 are rejected.
        if (resolvedItem == null || resolvedItem == class_1802.field_8162) {
            return new TransactionResult(false, "Invalid item", 0, 0);
        }

        double taxRate = ViperConfig.getInstance().getTaxRate();
        // E.g. 10 units at 2.5 with tax rate 0.1: subtotal 25, tax 2.5, total 27.5.
        double subtotal = quantity * item.getUnitBuy();
        double tax = subtotal * taxRate;
        double totalCost = subtotal + tax;

        if (!EconomyManager.getInstance().hasBalance(player, totalCost)) {
            return new TransactionResult(false, "Insufficient funds", totalCost, tax);
        }

        // The result is ignored; the hasBalance check just above covers it.
        EconomyManager.getInstance().removeBalance(player, totalCost);

        if (item.isGiveItem()) {
            int remaining = quantity;
            // E.g. quantity 150 with stack 64 gives 64, 64, then 22.
            while (remaining > 0) {
                int stackSize = Math.min(remaining, item.getStack());
                EconomyManager.getInstance().givePhysicalItems(player, new class_1799(resolvedItem, stackSize));
                remaining -= stackSize;
            }
        }

        // Runs whether or not items were given.
        CommandRewards.runBuyCommands(player, item);

        return new TransactionResult(true, "Purchase successful", totalCost, tax);
    }

    public static TransactionResult sellItem(class_3222 player, String itemId, PricesConfig.ItemInfo item, int quantity) {
        if (quantity <= 0) {
            return new TransactionResult(false, "Invalid sale quantity", 0, 0);
        }

        if (item.getUnitSell() <= 0) {
            return new TransactionResult(false, "Item cannot be sold", 0, 0);
        }

        class_1792 resolvedItem = PricesConfig.getInstance().resolveItem(itemId);
        if (resolvedItem == null || resolvedItem == class_1802.field_8162) {
            return new TransactionResult(false, "Invalid item", 0, 0);
        }

        int inventoryCount = EconomyManager.getInstance().countPhysicalItems(player, resolvedItem);
        if (inventoryCount < quantity) {
            return new TransactionResult(false, "Insufficient items in inventory", 0, 0);
        }

        double limit = ViperConfig.getInstance().getDailySellLimit();
        double sellValue = quantity * item.getUnitSell();

        // E.g. limit 1000 with 900 already sold leaves 100, so a 150 sale is rejected, reporting
        // 150.
        double remaining = DailyTracker.getInstance().getRemaining(player.method_5667(), limit);
        if (sellValue > remaining) {
            return new TransactionResult(false, "Daily sell limit reached", sellValue, 0);
        }

        // Recording and crediting come before removal; the inventory check above ensures enough
        // items exist.
        DailyTracker.getInstance().addSold(player.method_5667(), sellValue);
        EconomyManager.getInstance().addBalance(player, sellValue);
        EconomyManager.getInstance().removePhysicalItems(player, resolvedItem, quantity);

        return new TransactionResult(true, "Sale successful", sellValue, 0);
    }
}
