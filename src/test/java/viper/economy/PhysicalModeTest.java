/*
 * Checks PHYSICAL mode, where money is carried as a currency item in the inventory. The first test
 * uses diamonds at $1 each, the second sets emeralds.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.config;
import static viper.economy.ServerRun.run;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhysicalModeTest {
    @TempDir
    Path dir;

    @Test
    void topupAndWithdrawMoveMoneyBetweenItemsAndTheStoredAccount() throws Exception {
        config(dir, "config.json", "{\"economyMode\": \"PHYSICAL\"}");
        // Top up 4 takes 4 of 10 diamonds into a $4 account. Withdrawing 3.5 returns only 3 whole
        // diamonds and leaves $1. Withdrawing 5 then fails and the inventory stays at 9.
        String out = run(dir, "join Alice", "give Alice diamond 10",
                "as Alice /topup 4", "inv Alice", "console /baltop",
                "as Alice /withdraw 3.5", "inv Alice", "console /baltop",
                "as Alice /withdraw 5", "inv Alice");
        assertShows(out, "[Alice] Topped up $4.00 from your inventory.", "Alice's inventory: 0=Diamond x6\n",
                "1. Alice - $4.00", "[Alice] Withdrew $3.00 from your balance.", "Alice's inventory: 0=Diamond x9\n",
                "1. Alice - $1.00", "[Alice] Insufficient funds.\n> inv Alice\n[Server] Alice's inventory: 0=Diamond x9\n");
    }

    @Test
    void withdrawAndTopupRefuseInVirtualMode() throws Exception {
        // With no config, the mode is virtual and both commands refuse.
        String out = run(dir, "join Alice", "as Alice /withdraw 1", "as Alice /topup 1");
        assertShows(out, "[Alice] Withdraw only works in physical economy mode.", "[Alice] Top-up only works in physical economy mode.");
    }

    @Test
    void balancePayBuyAndSellUseTheCurrencyItem() throws Exception {
        config(dir, "config.json", "{\"economyMode\": \"PHYSICAL\", \"physicalCurrencyItem\": \"minecraft:emerald\"}");
        // Alice's balance counts her 10 emeralds. Paying 3 moves 3 emeralds to Bob. Buying 5 stone
        // costs $5.50 and leaves 2 emeralds. Selling 4 stone returns $2 as emeralds. Bob, holding
        // 3, cannot pay 4.
        String out = run(dir, "join Alice", "join Bob", "give Alice emerald 10", "as Alice /bal",
                "as Alice /pay Bob 3", "inv Bob", "as Alice /buy minecraft:stone 5", "inv Alice",
                "as Alice /sell minecraft:stone 4", "inv Alice", "as Bob /pay Alice 4");
        assertShows(out, "[Alice] Balance: $10.00", "[Bob] You received $3.00 from Alice", "Bob's inventory: 0=Emerald x3\n",
                "[Alice] Purchased 5x minecraft:stone for $5.50", "Alice's inventory: 0=Emerald x2, 1=Stone x5\n",
                "[Alice] Sold 4x minecraft:stone for $2.00", "Alice's inventory: 0=Emerald x4, 1=Stone x1\n",
                "[Bob] Insufficient funds.");
        // In this mode balances.json is left as an empty object.
        assertEquals("{}", Files.readString(dir.resolve("config/viper-economy/balances.json")).strip());
    }
}
