/*
 * Tests chest shops end to end. Each test runs the server in its own process with scripted console
 * lines, then asserts on the printed output or the saved shops file. Every test starts with the
 * same setup: Bob turns a diamond chest into a BUY shop and a coal chest into a SELL shop.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.run;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestShopTest {
    @TempDir
    Path dir;

    /**
     * Bob's chest at 0 64 0 holds 5 diamonds, and its sign becomes a BUY shop at $5. His coal
     * chest at 5 64 0 becomes a SELL shop at $3. Each shop is created while Bob looks at its sign.
     */
    private static final String[] SHOPS = {"join Bob", "join Alice",
            "chest 0 64 0 diamond 5", "sign 0 64 1 south", "look Bob 0 64 1", "as Bob /shop create buy 5",
            "chest 5 64 0 coal 1", "sign 5 64 -1 north", "look Bob 5 64 -1", "as Bob /shop create sell 3"};

    /**
     * Puts SHOPS in front of the test's own lines so the shops exist within the same single server
     * run.
     */
    private String runWithShops(String... lines) throws Exception {
        String[] all = new String[SHOPS.length + lines.length];
        System.arraycopy(SHOPS, 0, all, 0, SHOPS.length);
        System.arraycopy(lines, 0, all, SHOPS.length, lines.length);
        return run(dir, all);
    }

    @Test
    void createsShopsThatBuyAndSellThroughTheirScreens() throws Exception {
        // Both trades happen: Alice buys a diamond (chest 5 to 4) and sells one of two coal.
        // Starting from 1000 each, Bob ends at 1000 + 5 - 3 = 1002 and Alice at 1000 - 5 + 3 =
        // 998.
        String out = runWithShops("block 0 64 1",
                "use Alice 0 64 1", "screen Alice", "click Alice 0", "inv Alice", "block 0 64 0",
                "give Alice coal 2", "use Alice 5 64 -1", "click Alice 0", "inv Alice", "block 5 64 0",
                "console /baltop");
        assertShows(out, "[Bob] Shop created", "block 0 64 1: sign [BUY] | Diamond | $5.0 | Bob",
                "\"Shop - BUY\": 0=Diamond x5", "[Alice] Bought 1x Diamond for $5.0",
                "Alice's inventory: 0=Diamond x1\n", "block 0 64 0: chest 0=Diamond x4",
                "[Alice] Sold 1x Coal for $3.0", "Alice's inventory: 0=Diamond x1, 1=Coal x1\n",
                "block 5 64 0: chest 0=Coal x1, 1=Coal x1", "1. Bob - $1002.00", "2. Alice - $998.00");
        // The shops are saved, and the coal shop is stored with type SELL.
        assertTrue(Files.readString(dir.resolve("config/viper-economy/shops.json")).contains("\"shopType\": \"SELL\""));
    }

    @Test
    void refusesTradesThatCannotBePaidOrHeld() throws Exception {
        // Twenty-seven single-coal stacks fill the chest, so a sale into it has no room.
        String fullChest = "chest 9 64 0" + " coal 1".repeat(27);
        // Each refusal leaves state unchanged: Alice has $1 against a $5 price, owns no coal, then
        // meets Bob at $1 against $3, then a full chest. The final balances of 100 and 1 show no
        // money moved after the last setmoney.
        String out = runWithShops("console /setmoney Alice 1", "use Alice 0 64 1", "click Alice 0", "block 0 64 0",
                "use Alice 5 64 -1", "click Alice 0",
                "give Alice coal 1", "console /setmoney Bob 1", "click Alice 0", "console /setmoney Bob 100",
                fullChest, "sign 9 64 1 south", "look Bob 9 64 1", "as Bob /shop create sell 3",
                "use Alice 9 64 1", "click Alice 0", "inv Alice", "console /baltop");
        assertShows(out, "[Alice] Insufficient funds", "block 0 64 0: chest 0=Diamond x5",
                "[Alice] You don't have that item", "[Alice] The shop owner cannot afford this",
                "[Alice] The shop chest is full", "Alice's inventory: 0=Coal x1\n", "1. Bob - $100.00", "2. Alice - $1.00");
    }

    @Test
    void onlyTheOwnerAndOpsOpenAShopChest() throws Exception {
        String out = runWithShops("join Carol", "op Carol", "use Alice 0 64 0", "use Bob 0 64 0", "use Carol 0 64 0");
        assertShows(out, "[Alice] This chest is part of a shop!", "[Bob] [opened screen \"Chest\"]",
                "[Carol] [opened screen \"Chest\"]");
        // Alice must get no screen at all, not just the warning.
        assertFalse(out.contains("[Alice] [opened screen"), out);
    }

    @Test
    void shopSubcommandsAnswerAsTheirCodeSays() throws Exception {
        // Checks each subcommand's refusal and success. A non-owner can read info but not remove.
        // Admin remove is an unknown command until Alice is op. Once the admin removal and Bob's
        // own removal have run, Bob has no shops. /shop create while looking at a chest is
        // refused.
        String out = runWithShops("look Alice 0 64 1", "as Alice /shop info", "as Alice /shop remove", "as Alice /shop list",
                "as Bob /shop list", "as Alice /shop admin Bob remove", "op Alice", "as Alice /shop admin Bob remove",
                "look Bob 5 64 -1", "as Bob /shop remove", "as Bob /shop list", "look Bob 0 64 0", "as Bob /shop create buy 2");
        assertShows(out, "[Alice] Owner: Bob", "[Alice] Type: BUY", "[Alice] Price: $5.0", "[Alice] Item: minecraft:diamond",
                "[Alice] This is not your shop", "[Alice] You have no shops",
                "[Bob] --- Your Shops (2) ---", "[Bob] 2. [SELL] minecraft:coal - $3.0",
                "[Alice] Unknown or incomplete command", "[Alice] Removed shop belonging to Bob",
                "[Bob] Shop removed", "[Bob] You have no shops", "[Bob] You must look at a wall sign");
    }
}
