/*
 * Builds the shop's item price table from viper-economy/prices.json and lines it up with the live
 * registry in class_7923.field_41178. The first load copies a bundled /prices.json into the config
 * folder if no file exists, deserializes it with Gson, then calls reconcileRegistry. That step
 * gives every registry entry except excluded ones exactly one ItemInfo and drops entries for ids
 * no longer registered. Later lookups use getItem, getItemsForCategory, and resolveItem, which
 * maps an id string back to a class_1792 through a cache filled during reconciliation.
 */
package viper.economy.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_7923;

/**
 * Handles loading and reconciling the prices.json configuration.
 */
public class PricesConfig {

    /**
     * Pseudo-category key: getItemsForCategory returns every item for it, and it is also the
     * fallback category for unconfigured items and for items with a blank category.
     */
    public static final String ALL_ITEMS_CATEGORY = "__all_items";
    /**
     * Ids in this set, plus any id ending in _spawn_egg, are never added to items, so they get no
     * price entry even if prices.json lists them.
     */
    private static final Set<String> ILLEGAL_ITEMS = Set.of(
            "minecraft:barrier",
            "minecraft:bedrock",
            "minecraft:chain_command_block",
            "minecraft:command_block",
            "minecraft:command_block_minecart",
            "minecraft:debug_stick",
            "minecraft:end_portal_frame",
            "minecraft:jigsaw",
            "minecraft:knowledge_book",
            "minecraft:light",
            "minecraft:petrified_oak_slab",
            "minecraft:reinforced_deepslate",
            "minecraft:repeating_command_block",
            "minecraft:spawner",
            "minecraft:structure_block",
            "minecraft:structure_void",
            "minecraft:test_block",
            "minecraft:test_instance_block",
            "minecraft:trial_spawner",
            "minecraft:vault"
    );

    private static PricesConfig INSTANCE;

    private Map<String, CategoryInfo> categories = new LinkedHashMap<>();
    private Map<String, ItemInfo> items = new LinkedHashMap<>();
    /**
     * Marked transient so Gson skips it; reconcileRegistry replaces it on every load.
     */
    private transient Map<String, class_1792> itemCache = new LinkedHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private PricesConfig() {
    }

    public static PricesConfig getInstance() {
        return load();
    }

    public static PricesConfig load() {
        if (INSTANCE != null) return INSTANCE;

        INSTANCE = new PricesConfig();
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/prices.json");

        if (!Files.exists(configPath)) {
            // Try to copy default from resources if available
            try (InputStream in = PricesConfig.class.getResourceAsStream("/prices.json")) {
                // A null stream means no bundled default exists and nothing is written; an I/O
                // error is ignored and the empty in-memory config is used.
                if (in != null) {
                    Files.createDirectories(configPath.getParent());
                    Files.copy(in, configPath);
                }
            } catch (IOException e) {
                // Let it use memory default
            }
        }

        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                // An empty file parses to null, which is handled next; the maps are checked
                // because the JSON can set them explicitly to null.
                INSTANCE = GSON.fromJson(json, PricesConfig.class);
                if (INSTANCE == null) INSTANCE = new PricesConfig();

                // Ensure maps are not null
                if (INSTANCE.categories == null) INSTANCE.categories = new LinkedHashMap<>();
                if (INSTANCE.items == null) INSTANCE.items = new LinkedHashMap<>();
            } catch (IOException | JsonParseException e) {
                INSTANCE = new PricesConfig();
            }
        }

        // Always reconcile with registry
        INSTANCE.reconcileRegistry();

        return INSTANCE;
    }

    /**
     * Reconciles the loaded config data with the current Minecraft item registry.
     * - Adds new items discovered in the registry.
     * - Removes items that no longer exist in the registry.
     */
    private void reconcileRegistry() {
        // Categories are rebuilt so ALL_ITEMS_CATEGORY always comes first, followed by the file's
        // categories in file order. Because putAll runs after the first put, a file entry named
        // __all_items overrides the display values but not the first position.
        LinkedHashMap<String, CategoryInfo> availableCategories = new LinkedHashMap<>();
        availableCategories.put(ALL_ITEMS_CATEGORY, new CategoryInfo("minecraft:compass", "§bAll Items"));
        availableCategories.putAll(categories);
        // An enchantments category is appended when the file lacks one. Either way its display
        // item is forced to minecraft:enchanted_book, while a name from the file is kept.
        availableCategories.putIfAbsent("enchantments", new CategoryInfo("minecraft:enchanted_book", "§dEnchantments"));
        availableCategories.get("enchantments").display_item = "minecraft:enchanted_book";
        categories = availableCategories;

        LinkedHashMap<String, ItemInfo> availableItems = new LinkedHashMap<>();
        LinkedHashMap<String, class_1792> cache = new LinkedHashMap<>();

        // Only ids present in the current registry survive, because the loop walks the registry
        // rather than the file. For example, a file with 3 entries, one of them no longer
        // registered, keeps those 2 and gains a default entry for every other registered item.
        for (class_1792 item : class_7923.field_41178) {
            // This one registry entry is skipped entirely, so it is neither cached nor priced.
            if (item == class_1802.field_8162) {
                continue;
            }

            String id = class_7923.field_41178.method_10221(item).toString();
            // Excluded ids are cached too, so resolveItem finds them without a registry scan even
            // though they have no price entry.
            cache.put(id, item);
            if (isIllegalItem(id)) {
                continue;
            }

            ItemInfo configured = items.get(id);
            // An unconfigured enchanted book defaults into the enchantments category instead of
            // ALL_ITEMS_CATEGORY.
            if (configured == null && "minecraft:enchanted_book".equals(id)) {
                configured = new ItemInfo("enchantments", 1, 0, 0);
            }
            if (configured == null) {
                configured = new ItemInfo(ALL_ITEMS_CATEGORY, 1, 0, 0);
            } else {
                configured.validate();
            }
            availableItems.put(id, configured);
        }

        items = availableItems;
        itemCache = cache;
    }

    /**
     * Checks the cache first, then falls back to a linear scan of the registry and caches any hit.
     * A null or unknown id returns null; misses are not cached, so each repeated lookup of an
     * unknown id rescans the registry.
     */
    public class_1792 resolveItem(String id) {
        if (id == null) {
            return null;
        }
        if (itemCache == null) {
            itemCache = new LinkedHashMap<>();
        }
        class_1792 cached = itemCache.get(id);
        if (cached != null) {
            return cached;
        }
        for (class_1792 item : class_7923.field_41178) {
            if (item == class_1802.field_8162) {
                continue;
            }
            if (class_7923.field_41178.method_10221(item).toString().equals(id)) {
                itemCache.put(id, item);
                return item;
            }
        }
        return null;
    }

    private static boolean isIllegalItem(String id) {
        return ILLEGAL_ITEMS.contains(id) || id.endsWith("_spawn_egg");
    }

    /**
     * Returns a new ordered map of items whose category matches exactly, so a null or unknown
     * category yields an empty map. ALL_ITEMS_CATEGORY instead returns the read-only view of all
     * items.
     */
    public Map<String, ItemInfo> getItemsForCategory(String category) {
        if (ALL_ITEMS_CATEGORY.equals(category)) {
            return getAllItems();
        }
        LinkedHashMap<String, ItemInfo> result = new LinkedHashMap<>();
        items.forEach((id, info) -> {
            if (category != null && category.equals(info.getCategory())) {
                result.put(id, info);
            }
        });
        return result;
    }

    public Map<String, CategoryInfo> getCategoryNames() {
        return Collections.unmodifiableMap(categories);
    }

    public CategoryInfo getCategoryInfo(String name) {
        return categories.get(name);
    }

    public ItemInfo getItem(String id) {
        return items.get(id);
    }

    public Map<String, ItemInfo> getAllItems() {
        return Collections.unmodifiableMap(items);
    }

    public static class CategoryInfo {
        private String display_item;
        private String name;

        private CategoryInfo(String displayItem, String name) {
            this.display_item = displayItem;
            this.name = name;
        }

        public String getDisplayItem() { return display_item; }
        public String getName() { return name; }
    }

    /**
     * ItemInfo has no no-argument constructor, so Gson creates it without running field
     * initializers: a missing stack reads as 0, and missing commands or give_item read as null,
     * which validate repairs.
     */
    public static class ItemInfo {
        private String category;
        private int stack = 1;
        private double unit_buy;
        private double unit_sell;
        private List<String> commands;
        private Boolean give_item;

        private ItemInfo(String category, int stack, double unitBuy, double unitSell) {
            this.category = category;
            this.stack = stack;
            this.unit_buy = unitBuy;
            this.unit_sell = unitSell;
            this.commands = new ArrayList<>();
            this.give_item = true;
        }

        private void validate() {
            // Clamps stack to at least 1, so 0 or -5 becomes 1; NaN, infinite or negative prices
            // become 0.
            stack = Math.max(1, stack);
            if (!Double.isFinite(unit_buy) || unit_buy < 0) {
                unit_buy = 0;
            }
            if (!Double.isFinite(unit_sell) || unit_sell < 0) {
                unit_sell = 0;
            }
            if (category == null || category.isBlank()) {
                category = ALL_ITEMS_CATEGORY;
            }
            if (commands == null) {
                commands = new ArrayList<>();
            }
            // Null and blank command strings are dropped, so getCommands returns only non-blank
            // entries.
            commands.removeIf(c -> c == null || c.isBlank());
            if (give_item == null) {
                give_item = true;
            }
        }

        public String getCategory() { return category; }
        public int getStack() { return stack; }
        public double getUnitBuy() { return unit_buy; }
        public double getUnitSell() { return unit_sell; }
        public List<String> getCommands() { return commands == null ? List.of() : Collections.unmodifiableList(commands); }
        public boolean isGiveItem() { return give_item == null || give_item; }
    }
}
