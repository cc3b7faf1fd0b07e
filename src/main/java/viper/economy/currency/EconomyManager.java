/*
 * Single entry point for player balances, choosing per call between two modes by
 * ViperConfig.isPhysical. In physical mode the balance is the count of a configured item across
 * the player's inventory, and changes add or remove those items. Otherwise balances live in an
 * EconomyStorage backed by JsonEconomyStorage, loaded when the singleton is built. Accounts are
 * created lazily with the starting balance on reads, never in physical mode. TransactionProcessor
 * also uses the public inventory helpers for ordinary shop items.
 */
package viper.economy.currency;

import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import viper.economy.config.PricesConfig;
import viper.economy.config.ViperConfig;
import viper.economy.storage.EconomyStorage;
import viper.economy.storage.JsonEconomyStorage;

public class EconomyManager {

    private static EconomyManager INSTANCE;
    private final EconomyStorage storage = new JsonEconomyStorage();

    private EconomyManager() {
        storage.load();
    }

    public static EconomyManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EconomyManager();
        }
        return INSTANCE;
    }

    public EconomyStorage getStorage() {
        return storage;
    }

    /**
     * Reloads storage after construction, replacing whatever the initial load read.
     */
    public void loadStorage() {
        storage.load();
    }

    public void ensureAccount(UUID player) {
        // Physical mode keeps no stored accounts, so none is created.
        if (ViperConfig.getInstance().isPhysical()) return;
        // Only a missing account is seeded, so an existing balance is never reset to the starting
        // value.
        if (!storage.hasAccount(player)) {
            storage.setBalance(player, ViperConfig.getInstance().getStartingBalance());
        }
    }

    public void ensureAccount(class_3222 player) {
        ensureAccount(player.method_5667());
    }

    // ── Balance ────────────────────────────────────────────────────

    private static class_1792 resolveCurrencyItem() {
        // Resolved on every call, so a changed config item applies immediately; a null result
        // makes reads return 0, writes do nothing and checks fail.
        return PricesConfig.getInstance().resolveItem(
                ViperConfig.getInstance().getPhysicalCurrencyItem());
    }

    public double getBalance(class_3222 player) {
        if (ViperConfig.getInstance().isPhysical()) {
            class_1792 currencyItem = resolveCurrencyItem();
            if (currencyItem == null) return 0;
            return countPhysicalItems(player, currencyItem);
        }
        ensureAccount(player.method_5667());
        return storage.getBalance(player.method_5667());
    }

    public void setBalance(class_3222 player, double amount) {
        if (ViperConfig.getInstance().isPhysical()) {
            class_1792 currencyItem = resolveCurrencyItem();
            if (currencyItem == null) return;
            // Clears all currency items, then gives the truncated amount, e.g. 7.9 gives 7 items;
            // amounts below 1 leave the player with none.
            removePhysicalItems(player, currencyItem, countPhysicalItems(player, currencyItem));
            int toGive = (int) amount;
            if (toGive > 0) {
                givePhysicalItems(player, new class_1799(currencyItem, toGive));
            }
            return;
        }
        storage.setBalance(player.method_5667(), amount);
    }

    public void addBalance(class_3222 player, double amount) {
        if (ViperConfig.getInstance().isPhysical()) {
            class_1792 currencyItem = resolveCurrencyItem();
            if (currencyItem == null) return;
            // The amount is truncated, so adding 2.5 gives 2 items.
            givePhysicalItems(player, new class_1799(currencyItem, (int) amount));
            return;
        }
        storage.addBalance(player.method_5667(), amount);
    }

    public boolean removeBalance(class_3222 player, double amount) {
        if (ViperConfig.getInstance().isPhysical()) {
            class_1792 currencyItem = resolveCurrencyItem();
            if (currencyItem == null) return false;
            int count = countPhysicalItems(player, currencyItem);
            // The check uses the truncated amount, e.g. a cost of 3.6 passes with 3 items and
            // removes 3.
            if (count < (int) amount) return false;
            removePhysicalItems(player, currencyItem, (int) amount);
            return true;
        }
        // Returns false with nothing changed when storage reports too little.
        if (!storage.hasBalance(player.method_5667(), amount)) return false;
        storage.removeBalance(player.method_5667(), amount);
        return true;
    }

    public boolean hasBalance(class_3222 player, double amount) {
        if (ViperConfig.getInstance().isPhysical()) {
            class_1792 currencyItem = resolveCurrencyItem();
            if (currencyItem == null) return false;
            // Same truncation as removeBalance, so checks and removals agree.
            return countPhysicalItems(player, currencyItem) >= (int) amount;
        }
        ensureAccount(player.method_5667());
        return storage.hasBalance(player.method_5667(), amount);
    }

    /**
     * Reads storage only, never the inventory, so in physical mode this does not reflect items
     * held.
     */
    public double getBalance(UUID player) {
        ensureAccount(player);
        return storage.getBalance(player);
    }

    // ── Physical Currency Helpers ──────────────────────────────────

    public void givePhysicalItems(class_3222 player, class_1799 stack) {
        // When the insert call returns false, the stack is spawned into the player's world as a
        // class_1542 at the player's position.
        if (!player.method_31548().method_7394(stack)) {
            player.method_51469().method_8649(
                    new class_1542(
                            player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), stack));
        }
    }

    public void removePhysicalItems(class_3222 player, class_1792 item, int count) {
        // Takes from slots in index order and stops once the count is met, e.g. removing 10 from
        // slots of 6 and 8 empties the first and leaves 4; a shortfall is silently ignored.
        int remaining = count;
        class_1263 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 slot = inventory.method_5438(i);
            if (slot.method_7909() == item) {
                int toRemove = Math.min(slot.method_7947(), remaining);
                slot.method_7934(toRemove);
                remaining -= toRemove;
                if (remaining <= 0) break;
            }
        }
    }

    public int countPhysicalItems(class_3222 player, class_1792 item) {
        int count = 0;
        class_1263 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 slot = inventory.method_5438(i);
            // Items match by identity, and every matching slot is summed.
            if (slot.method_7909() == item) {
                count += slot.method_7947();
            }
        }
        return count;
    }
}
