/*
 * Lazily loads a map from permission node names to required levels out of
 * viper-economy/permissions.json in the config directory, and keeps one shared instance. load and
 * getInstance are the same entry point: the first call reads the file, and every later call
 * returns the cached instance without reading it again. A node missing from the map yields level
 * 0, and so does every node when the file is missing or unreadable.
 */
package viper.economy.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class PermissionsConfig {
    private static PermissionsConfig INSTANCE;
    private Map<String, Integer> permissions = new HashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private PermissionsConfig() {}

    public static PermissionsConfig load() {
        if (INSTANCE != null) return INSTANCE;
        
        INSTANCE = new PermissionsConfig();
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/permissions.json");

        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                // A file whose content parses to null leaves the empty default map in place.
                Map<String, Integer> parsed = GSON.fromJson(json, new TypeToken<Map<String, Integer>>(){}.getType());
                if (parsed != null) {
                    INSTANCE.permissions = parsed;
                }
            } catch (IOException | JsonParseException e) {
                // Fall back to defaults on read or parse errors
                INSTANCE = new PermissionsConfig();
            }
        }
        return INSTANCE;
    }

    public static PermissionsConfig getInstance() {
        return load();
    }

    public int getRequiredLevel(String permissionNode) {
        return permissions.getOrDefault(permissionNode, 0);
    }
}
