// Stand-in for Minecraft's Registries (intermediary class_7923): field_41178 is the item registry, a fixed
// list of vanilla item ids in registry order.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry(
            "air", "gray_stained_glass_pane", "compass", "enchanted_book", "barrier", "bedrock", "command_block",
            "spawner", "debug_stick", "light", "zombie_spawn_egg", "creeper_spawn_egg", "arrow", "diamond", "emerald",
            "gold_ingot", "iron_ingot", "copper_ingot", "netherite_ingot", "coal", "redstone", "lapis_lazuli",
            "quartz", "amethyst_shard", "stone", "cobblestone", "deepslate", "granite", "diorite", "andesite",
            "dirt", "grass_block", "sand", "red_sand", "gravel", "clay_ball", "oak_log", "spruce_log", "birch_log",
            "jungle_log", "acacia_log", "dark_oak_log", "oak_planks", "spruce_planks", "birch_planks", "glass",
            "white_wool", "bricks", "obsidian", "glowstone", "chest", "oak_sign", "torch", "ladder", "bread",
            "apple", "golden_apple", "carrot", "potato", "wheat", "wheat_seeds", "sugar_cane", "cooked_beef",
            "cooked_porkchop", "cooked_chicken", "beef", "porkchop", "chicken", "egg", "milk_bucket", "bucket",
            "water_bucket", "stick", "string", "leather", "feather", "bone", "gunpowder", "slime_ball",
            "ender_pearl", "blaze_rod", "experience_bottle", "name_tag", "saddle", "book", "paper",
            "iron_sword", "iron_pickaxe", "iron_axe", "iron_shovel", "diamond_sword", "diamond_pickaxe",
            "bow", "shield", "elytra", "totem_of_undying");

    private class_7923() {}

    public static final class ItemRegistry implements Iterable<class_1792> {
        private final Map<class_1792, class_2960> ids = new LinkedHashMap<>();
        private final Map<String, class_1792> items = new LinkedHashMap<>();

        private ItemRegistry(String... paths) {
            for (String path : paths) {
                class_1792 item = new class_1792();
                ids.put(item, class_2960.method_60655("minecraft", path));
                items.put("minecraft:" + path, item);
            }
        }

        /**
         * An item outside the list gives null here; Minecraft's defaulted item registry gives the
         * air id.
         */
        public class_2960 method_10221(class_1792 item) {
            return ids.get(item);
        }

        /** The item of an id such as minecraft:diamond or diamond; null if none. */
        public class_1792 get(String id) {
            // Minecraft's item registry looks items up by Identifier and gives air for an unknown
            // id.
            return items.get(id.contains(":") ? id : "minecraft:" + id);
        }

        @Override
        public Iterator<class_1792> iterator() {
            return ids.keySet().iterator();
        }
    }
}
