/*
 * Runs the mod's server startup in a fixed order. config.json and prices.json load first, then
 * economy storage, the chest shop manager, the shop screen handler and the commands. Each of these
 * is reached later through its own shared singleton. Two event hooks finish the setup: each player
 * join asks EconomyManager to ensure an account for the id returned by
 * handler.method_32311().method_5667(), and server stop saves the economy storage once. id builds
 * identifiers under MOD_ID for other classes.
 */
package viper.economy;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import viper.economy.command.ModCommands;
import viper.economy.config.PricesConfig;
import viper.economy.config.ViperConfig;
import viper.economy.currency.EconomyManager;
import viper.economy.shop.ChestShopManager;
import viper.economy.shop.ChestShopScreenHandler;

/**
 * Main mod entry point for the Viper Economy mod.
 * Initializes all systems: config, economy storage, shop, and commands.
 */
public class ViperEconomy implements ModInitializer {

    /** Mod ID constant used for identifiers. */
    public static final String MOD_ID = "viper-economy";

    /** Logger for general mod output. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // 1. Load configuration (creates defaults if missing)
        ViperConfig.getInstance();
        // ViperConfig.load() always builds a fresh instance and replaces the one getInstance()
        // just made, so settings read afterwards come from config.json or from its freshly written
        // defaults.
        ViperConfig.load();

        // 2. Load prices config (registry of items)
        PricesConfig.getInstance();
        // PricesConfig.load() returns early once an instance exists, so the file read and registry
        // reconciliation already happened in getInstance() above, and this call returns that same
        // instance.
        PricesConfig.load();

        // 3. Initialize economy storage
        EconomyManager.getInstance().loadStorage();

        // 4. Initialize Chest Shop manager
        ChestShopManager.getInstance();

        // 5. Register chest shop screen handler
        ChestShopScreenHandler.register();

        // 6. Register economy and shop commands
        ModCommands.register();

        // 7. Register server events
        // Ensure player accounts exist on join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                EconomyManager.getInstance().ensureAccount(handler.method_32311().method_5667()));

        // Save data on server stopping
        ServerLifecycleEvents.SERVER_STOPPING.register((server) ->
                EconomyManager.getInstance().getStorage().save());

        LOGGER.info("Viper Economy initialized successfully!");
    }

    /**
     * Creates an Identifier in the mod's namespace.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
