/*
 * Loads a hand-written prices.json directly in the test JVM and checks how PricesConfig filters
 * and repairs its entries and categories.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viper.economy.config.PricesConfig;

class PricesConfigTest {
    @TempDir
    Path dir;

    @Test
    void reconcilesTheFileWithTheRegistryAndValidatesEntries() throws Exception {
        ServerRun.config(dir, "prices.json", """
                {"categories": {"ores": {"display_item": "minecraft:diamond", "name": "Ores"},
                                "enchantments": {"display_item": "minecraft:stone", "name": "Books"}},
                 "items": {"minecraft:barrier": {"category": "ores", "unit_buy": 5.0},
                           "minecraft:zombie_spawn_egg": {"category": "ores", "unit_buy": 5.0},
                           "minecraft:no_such_item": {"category": "ores", "unit_buy": 5.0},
                           "minecraft:emerald": {"category": "ores", "stack": 16, "unit_buy": 2.0},
                           "minecraft:diamond": {"category": " ", "stack": 0, "unit_buy": -5.0, "unit_sell": 3.0,
                                                 "commands": [" ", "say hi"]}}}""");
        // PricesConfig.load reads from this directory, so the property must be set before the
        // call.
        System.setProperty("fabric.configDir", dir.resolve("config").toString());
        PricesConfig prices = PricesConfig.load();

        // The barrier, the spawn egg and the unknown id are all dropped as items, yet the barrier
        // still resolves as an item.
        assertNull(prices.getItem("minecraft:barrier"));
        assertNull(prices.getItem("minecraft:zombie_spawn_egg"));
        assertNull(prices.getItem("minecraft:no_such_item"));
        assertNotNull(prices.resolveItem("minecraft:barrier"));

        PricesConfig.ItemInfo diamond = prices.getItem("minecraft:diamond");
        // Bad diamond fields are repaired: a blank category becomes the all-items category, stack
        // 0 becomes 1, a negative buy price becomes 0, and the blank command is removed.
        assertEquals(PricesConfig.ALL_ITEMS_CATEGORY, diamond.getCategory());
        assertEquals(1, diamond.getStack());
        assertEquals(0.0, diamond.getUnitBuy());
        assertEquals(3.0, diamond.getUnitSell());
        assertEquals(List.of("say hi"), diamond.getCommands());

        // The all-items category comes first, then the file's categories in file order.
        assertEquals(List.of(PricesConfig.ALL_ITEMS_CATEGORY, "ores", "enchantments"), List.copyOf(prices.getCategoryNames().keySet()));
        // The enchantments category's display item is forced to the enchanted book over the file's
        // stone, while its name is kept.
        assertEquals("minecraft:enchanted_book", prices.getCategoryInfo("enchantments").getDisplayItem());
        assertEquals("Books", prices.getCategoryInfo("enchantments").getName());
        assertEquals(List.of("minecraft:emerald"), List.copyOf(prices.getItemsForCategory("ores").keySet()));
        // The enchanted book is placed in the enchantments category even though no item entry in
        // the file names it.
        assertEquals(List.of("minecraft:enchanted_book"), List.copyOf(prices.getItemsForCategory("enchantments").keySet()));
        assertEquals(prices.getAllItems(), prices.getItemsForCategory(PricesConfig.ALL_ITEMS_CATEGORY));
        assertEquals(16, prices.getItem("minecraft:emerald").getStack());
    }
}
