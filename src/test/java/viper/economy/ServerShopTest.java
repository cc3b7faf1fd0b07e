/*
 * Drives /servershop's screen through scripted clicks, checking the listed icons, trades and
 * balances.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerShopTest {
    @TempDir
    Path dir;

    @Test
    void buysAndSellsAStackThroughACategory() throws Exception {
        // Slot 1 opens Ores, whose slot 2 is gold ingots in stacks of 8. A left click buys 8 for
        // $176 (balance 824), a right click sells them for $80 (balance 904). With $1, the diamond
        // in slot 0 cannot be bought.
        String out = run(dir, "join Alice", "as Alice /servershop", "screen Alice",
                "click Alice 1", "screen Alice",
                "click Alice 2", "inv Alice", "as Alice /bal",
                "click Alice 2 right", "inv Alice", "as Alice /bal",
                "console /setmoney Alice 1", "click Alice 0");
        assertShows(out, "\"Server Shop\": 0=All Items x1, 1=Ores x1, 2=Blocks x1, 3=Food x1, 4=Tools x1, 5=Enchantments x1",
                "0=Diamond | Buy price: $100.00 | Sell price: $50.00 x1, 1=Emerald",
                "[Alice] Purchased 8x minecraft:gold_ingot for $176.00",
                "Alice's inventory: 0=Gold Ingot x8", "[Alice] Balance: $824.00",
                "[Alice] Sold 8x minecraft:gold_ingot for $80.00",
                "Alice's inventory: \n", "[Alice] Balance: $904.00",
                "[Alice] Insufficient funds");
    }

    @Test
    void pagesThroughACategoryAndBack() throws Exception {
        String out = run(dir, "join Alice", "as Alice /servershop", "click Alice 0", "screen Alice",
                "click Alice 53", "screen Alice", "click Alice 49", "click Alice 3", "screen Alice");
        // Cuts out only the output between opening All Items and pressing Next, so it holds just
        // page 0.
        String firstPage = out.substring(out.indexOf("> click Alice 0"), out.indexOf("> click Alice 53"));
        assertFalse(firstPage.contains("Bread"), firstPage);
        assertShows(firstPage, "44=", "49=Back x1, 53=Next Page x1");
        // Page 1 starts with Bread, shows Previous and Back but no Next (the listing ends after
        // Back), and Food in category slot 3 also starts with Bread.
        assertShows(out, "0=Bread | Buy price: $3.00 | Sell price: $1.00 x16", "45=Previous Page x1, 49=Back x1\n",
                "0=Bread | Buy price: $3.00 | Sell price: $1.00 x16, 1=Cooked Beef");
    }
}
