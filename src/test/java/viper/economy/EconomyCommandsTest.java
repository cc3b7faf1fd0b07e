/*
 * Drives the money, price and admin commands through scripted server runs and checks the chat
 * lines each produces. Players join with $1000.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.config;
import static viper.economy.ServerRun.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyCommandsTest {
    @TempDir
    Path dir;

    @Test
    void balancePayAndBaltop() throws Exception {
        // Only the $250 payment moves money. The self-payment, the overdraft and the unknown
        // target are refused, so baltop shows 1250 and 750.
        String out = run(dir, "join Alice", "join Bob", "as Alice /bal Bob", "as Alice /bal Nobody",
                "as Alice /pay Bob 250", "as Alice /pay Alice 5", "as Alice /pay Bob 5000", "as Alice /pay Nobody 5",
                "as Alice /baltop");
        assertShows(out, "[Alice] Bob's balance: $1000.00", "[Alice] Player not found.",
                "[Alice] You paid $250.00 to Bob", "[Bob] You received $250.00 from Alice",
                "[Alice] You cannot pay yourself.", "[Alice] Insufficient funds.",
                "[Alice] 1. Bob - $1250.00\n[Alice] 2. Alice - $750.00");
    }

    @Test
    void worthShowsTheHeldItemsPrices() throws Exception {
        // /worth reads the held item: an empty hand, a priced diamond, dirt listed with no prices,
        // and an unlisted barrier.
        String out = run(dir, "join Alice", "join Bob", "as Alice /worth", "give Alice diamond", "as Alice /worth",
                "give Bob dirt", "as Bob /worth", "join Carol", "give Carol barrier", "as Carol /worth");
        assertShows(out, "[Alice] You must be holding an item.",
                "[Alice] Item: minecraft:diamond\n[Alice] Buy price: $100.00\n[Alice] Sell price: $50.00",
                "[Bob] Buy price: Not purchasable\n[Bob] Sell price: Not sellable", "[Carol] Item not listed in shop.");
    }

    @Test
    void buyChargesTaxGivesStacksAndRunsRewardCommands() throws Exception {
        config(dir, "prices.json", """
                {"items": {"minecraft:bread": {"stack": 16, "unit_buy": 2.0, "commands": ["givemoney {player} 7"]},
                           "minecraft:diamond": {"unit_buy": 5000.0}}}""");
        // 20 bread at $2 is $40, plus the 10% tax is $44. The reward command then adds 7, so 1000
        // - 44 + 7 = 963. The $5000 diamond cannot be afforded, and 0 is rejected by the argument
        // parser itself.
        String out = run(dir, "join Alice", "as Alice /buy minecraft:bread 20", "inv Alice", "as Alice /bal",
                "as Alice /buy minecraft:nothing", "as Alice /buy minecraft:dirt", "as Alice /buy minecraft:diamond",
                "as Alice /buy minecraft:bread 0");
        assertShows(out, "[Alice] Purchased 20x minecraft:bread for $44.00", "[Alice] Rewards applied!",
                "Alice's inventory: 0=Bread x20", "[Alice] Balance: $963.00", "[Alice] Item not listed in shop.",
                "[Alice] Item cannot be purchased", "[Alice] Insufficient funds", "Integer must not be less than 1");
        // The reward command's own "Gave" output must not reach the console.
        assertFalse(out.contains("[Console] Gave"), "reward commands run silently");
    }

    @Test
    void sellFromHandAllOrById() throws Exception {
        // Coal is $1 and iron ingots are $5. hand 4 gives $4, all sells the remaining 66 coal, and
        // bare /sell sells the 3 held ingots. The diamond is not owned and dirt is unsellable. So
        // 1000 + 4 + 66 + 10 + 15 = 1095.
        String out = run(dir, "join Alice", "as Alice /sell", "give Alice coal 64", "give Alice coal 6",
                "as Alice /sell hand 4", "as Alice /sell all", "give Alice iron_ingot 5",
                "as Alice /sell minecraft:iron_ingot 2", "as Alice /sell", "as Alice /sell minecraft:diamond",
                "give Alice dirt", "as Alice /sell hand", "inv Alice", "as Alice /bal");
        assertShows(out, "[Alice] Hold an item in your main hand first.", "[Alice] Sold 4x minecraft:coal for $4.00",
                "[Alice] Sold 66x minecraft:coal for $66.00", "[Alice] Sold 2x minecraft:iron_ingot for $10.00",
                "[Alice] Sold 3x minecraft:iron_ingot for $15.00", "[Alice] Insufficient items in inventory",
                "[Alice] Item cannot be sold", "Alice's inventory: 0=Dirt x1\n", "[Alice] Balance: $1095.00");
    }

    @Test
    void adminCommandsAreForOpsAndTheConsole() throws Exception {
        // A non-op sees /givemoney as unknown, while the console may use it. Once Alice is op she
        // can take money but not overdraw Bob. resetmoney restores the $1000 starting balance.
        String out = run(dir, "join Alice", "join Bob", "as Alice /givemoney Bob 5", "console /givemoney Bob 5",
                "op Alice", "as Alice /takemoney Bob 10", "as Alice /takemoney Bob 5000", "console /setmoney Bob 42",
                "as Bob /bal", "console /resetmoney Bob", "console /resetmoney Nobody", "as Alice /ecolog");
        assertShows(out, "[Alice] Unknown or incomplete command", "[Console] Gave $5.00 to Bob",
                "[Alice] Took $10.00 from Bob", "[Alice] Player does not have enough money.",
                "[Console] Set Bob's balance to $42.00", "[Bob] Balance: $42.00", "[Console] Reset Bob's balance to $1000.00",
                "[Console] Player not found.", "[Alice] Mode: VIRTUAL", "[Alice] Tax Rate: 10.0%", "[Alice] Total Accounts: 2");
    }

    @Test
    void aPermissionNodeAboveZeroNeedsAnOperator() throws Exception {
        // Level 1 on pay hides it from non-ops. The "> as Alice /pay Bob 5" prefix ties the
        // refusal to the first attempt, and the balance stays 1000 until Alice is op.
        config(dir, "permissions.json", "{\"viper-economy.command.pay\": 1}");
        String out = run(dir, "join Alice", "join Bob", "as Alice /pay Bob 5", "as Alice /bal", "op Alice", "as Alice /pay Bob 5");
        assertShows(out, "> as Alice /pay Bob 5\n[Alice] Unknown or incomplete command", "[Alice] Balance: $1000.00",
                "[Alice] You paid $5.00 to Bob");
    }
}
