/*
 * Tracks how much sale value each player has earned today, keyed by UUID and saved to daily.json
 * under the config directory. A lazily created singleton loads the map once, taking the file's
 * last-modified date as the day those totals belong to. getRemaining and addSold first check
 * whether the local date has passed that day and clear every total if so. Each change rewrites the
 * whole file.
 */
package viper.economy.currency;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import viper.economy.ViperEconomy;

public class DailyTracker {

    private static DailyTracker INSTANCE;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path savePath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/daily.json");
    /**
     * Replaced wholesale by the loaded map in load(); a player with no entry counts as having sold
     * 0.
     */
    private Map<UUID, Double> dailySold = new HashMap<>();
    /** The day the totals count for: today, or the day daily.json was last written. */
    private LocalDate day = LocalDate.now();

    private DailyTracker() {
        load();
    }

    public static DailyTracker getInstance() {
        if (INSTANCE == null) INSTANCE = new DailyTracker();
        return INSTANCE;
    }

    /**
     * Can go negative if the limit is lowered below what was already sold; e.g. limit 1000 with
     * 250 sold gives 750.
     */
    public double getRemaining(UUID player, double limit) {
        resetIfNewDay();
        return limit - dailySold.getOrDefault(player, 0.0);
    }

    /**
     * merge sums into any existing total, e.g. 200 then 50 leaves 250, and the file is saved on
     * every call.
     */
    public void addSold(UUID player, double amount) {
        resetIfNewDay();
        dailySold.merge(player, amount, Double::sum);
        save();
    }

    public void resetDaily() {
        dailySold.clear();
        save();
    }

    private void resetIfNewDay() {
        // Only a later date resets, so a clock moved backwards keeps the totals; day is updated
        // before clearing so the check does not fire again.
        if (LocalDate.now().isAfter(day)) {
            day = LocalDate.now();
            resetDaily();
        }
    }

    private void load() {
        try {
            Path parent = savePath.getParent();
            if (parent != null && !parent.toFile().exists()) parent.toFile().mkdirs();
            if (savePath.toFile().exists()) {
                // Every recorded sale rewrites the file, so its timestamp marks the last day with
                // sales and a restart on a later day still triggers the reset.
                day = LocalDate.ofInstant(Files.getLastModifiedTime(savePath).toInstant(), ZoneId.systemDefault());
                Type type = new TypeToken<Map<UUID, Double>>() {}.getType();
                try (FileReader reader = new FileReader(savePath.toFile())) {
                    Map<UUID, Double> loaded = gson.fromJson(reader, type);
                    // An empty file parses to null, in which case the empty map is kept.
                    if (loaded != null) dailySold = loaded;
                }
            }
        } catch (IOException e) {
            ViperEconomy.LOGGER.error("Failed to load daily.json", e);
        }
    }

    private void save() {
        try {
            Path parent = savePath.getParent();
            if (parent != null && !parent.toFile().exists()) parent.toFile().mkdirs();
            try (FileWriter writer = new FileWriter(savePath.toFile())) {
                gson.toJson(dailySold, writer);
            }
        } catch (IOException e) {
            ViperEconomy.LOGGER.error("Failed to save daily.json", e);
        }
    }
}
