/*
 * Holds the mod's general settings as one shared instance mirrored to viper-economy/config.json in
 * the config directory. getInstance only creates an in-memory default. load always rebuilds the
 * instance from the file, or writes the defaults when the file is absent, so load must run before
 * any setting is read. Setters change memory only; nothing reaches disk until save is called.
 */
package viper.economy.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import viper.economy.ViperEconomy;

/**
 * Manages the mod's configuration stored in config.json.
 * Uses GSON for serialization/deserialization.
 */
public class ViperConfig {

    private static ViperConfig INSTANCE;

    // Configurable settings
    private String economyMode = "VIRTUAL";
    /**
     * Item id kept as plain text; nothing here checks it against the registry.
     */
    private String physicalCurrencyItem = "minecraft:diamond";
    private double startingBalance = 1000.0;
    private double dailyAmount = 100.0;
    private double dailySellLimit = 10000.0;
    private double taxRate = 0.1;
    private double pvpBalanceLossPercentage = 0.0;
    private boolean standaloneCommands = true;
    private boolean standaloneAdminCommands = false;
    private boolean scoreboardEnabled = true;
    private boolean serverShopEnabled = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ViperConfig() {
    }

    /**
     * Gets the singleton config instance.
     */
    public static ViperConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ViperConfig();
        }
        return INSTANCE;
    }

    /**
     * Loads the configuration from the config directory.
     * Creates default config if not found.
     */
    public static ViperConfig load() {
        // A new instance replaces any existing one first, so a missing file yields fresh defaults
        // even if setters had changed the old instance.
        INSTANCE = new ViperConfig();
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/config.json");

        // An existing file is only read, never rewritten here, so settings added later stay absent
        // from disk until save runs.
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                // Gson builds the object through the private no-argument constructor, so keys
                // missing from the JSON keep their initializer defaults; an empty file parses to
                // null and falls back to all defaults.
                INSTANCE = GSON.fromJson(json, ViperConfig.class);
                if (INSTANCE == null) {
                    INSTANCE = new ViperConfig();
                }
            } catch (IOException | JsonParseException e) {
                // Use defaults
                ViperEconomy.LOGGER.error("Failed to load config.json, using defaults", e);
                INSTANCE = new ViperConfig();
            }
        } else {
            // Save defaults
            INSTANCE.save();
        }

        return INSTANCE;
    }

    /**
     * Saves the configuration to the config directory.
     */
    public void save() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/config.json");
        try {
            Files.createDirectories(configPath.getParent());
            // Serializes every instance field, so the whole current state overwrites the file;
            // directories are created first for a fresh install.
            Files.writeString(configPath, GSON.toJson(this));
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so a failed default write during load
            // propagates out of load.
            throw new RuntimeException("Failed to save config", e);
        }
    }

    // --- Getters and setters ---

    /**
     * @return true if using virtual economy mode.
     */
    public boolean isVirtual() {
        // Mode matching ignores case, so "virtual" counts; a value that is neither VIRTUAL nor
        // PHYSICAL makes both isVirtual and isPhysical false.
        return "VIRTUAL".equalsIgnoreCase(economyMode);
    }

    /**
     * @return true if using physical (item-based) economy mode.
     */
    public boolean isPhysical() {
        return "PHYSICAL".equalsIgnoreCase(economyMode);
    }

    public String getEconomyMode() {
        return economyMode;
    }

    public void setEconomyMode(String economyMode) {
        this.economyMode = economyMode;
    }

    public String getPhysicalCurrencyItem() {
        return physicalCurrencyItem;
    }

    public void setPhysicalCurrencyItem(String physicalCurrencyItem) {
        this.physicalCurrencyItem = physicalCurrencyItem;
    }

    public double getStartingBalance() {
        return startingBalance;
    }

    public void setStartingBalance(double startingBalance) {
        this.startingBalance = startingBalance;
    }

    public double getDailyAmount() {
        return dailyAmount;
    }

    public void setDailyAmount(double dailyAmount) {
        this.dailyAmount = dailyAmount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getPvpBalanceLossPercentage() {
        return pvpBalanceLossPercentage;
    }

    public void setPvpBalanceLossPercentage(double pvpBalanceLossPercentage) {
        this.pvpBalanceLossPercentage = pvpBalanceLossPercentage;
    }

    public double getDailySellLimit() {
        return dailySellLimit;
    }

    public void setDailySellLimit(double dailySellLimit) {
        this.dailySellLimit = dailySellLimit;
    }

    public boolean isStandaloneCommands() {
        return standaloneCommands;
    }

    public void setStandaloneCommands(boolean standaloneCommands) {
        this.standaloneCommands = standaloneCommands;
    }

    public boolean isStandaloneAdminCommands() {
        return standaloneAdminCommands;
    }

    public void setStandaloneAdminCommands(boolean standaloneAdminCommands) {
        this.standaloneAdminCommands = standaloneAdminCommands;
    }

    public boolean isScoreboardEnabled() {
        return scoreboardEnabled;
    }

    public void setScoreboardEnabled(boolean scoreboardEnabled) {
        this.scoreboardEnabled = scoreboardEnabled;
    }

    public boolean isServerShopEnabled() {
        return serverShopEnabled;
    }

    public void setServerShopEnabled(boolean serverShopEnabled) {
        this.serverShopEnabled = serverShopEnabled;
    }
}
