/*
 * Keeps all chest shops in one in-memory list. The list is read from viper-economy/shops.json
 * under the loader's config directory when the singleton is created, and the whole list is written
 * back after each create or remove. Lookups scan the list by sign position, chest position or
 * owner. openShop goes from a sign to its chest and passes the chest to openShopGui. That method
 * fills a 54-slot display inventory from the chest and opens a ChestShopScreenHandler that holds
 * both the display and the real inventory.
 */
package viper.economy.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_8242;
import net.minecraft.class_9334;

import viper.economy.config.PricesConfig;
import viper.economy.util.OpChecks;

public class ChestShopManager {
    private static ChestShopManager INSTANCE;
    /**
     * A copy-on-write list lets the for-each lookups iterate a snapshot, so a create or remove
     * during a scan does not throw ConcurrentModificationException.
     */
    private final List<ChestShopData> shops = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ChestShopManager() {
        load();
    }

    public static ChestShopManager getInstance() {
        if (INSTANCE == null) INSTANCE = new ChestShopManager();
        return INSTANCE;
    }

    private Path getShopsPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("viper-economy/shops.json");
    }

    public boolean isShopSign(class_2338 pos) {
        return getShopAtSign(pos) != null;
    }

    public boolean isShopChest(class_2338 pos) {
        return getShopAtChest(pos) != null;
    }

    /**
     * Returns true when chestPos has no shop, when the player is a class_3222 that OpChecks
     * reports as an operator, or when the player's UUID equals the owner's. A null world or server
     * skips the operator test, so only ownership counts.
     */
    public boolean canOpenShop(class_1657 player, class_2338 chestPos) {
        ChestShopData shop = getShopAtChest(chestPos);
        if (shop == null) return true;
        if (player instanceof class_3222 sp
                && sp.method_51469() != null
                && sp.method_51469().method_8503() != null
                && OpChecks.isOperator(sp.method_51469().method_8503().method_3760(), sp.method_7334())) return true;
        return shop.ownerUuid().equals(player.method_5667());
    }

    /**
     * Does nothing, and sends no message, when the sign has no shop, the sign has no world, the
     * block at the chest position is not a class_2281, or its block entity is not a class_2595.
     */
    public void openShop(class_3222 player, class_2625 sign, class_2338 signPos) {
        ChestShopData shop = getShopAtSign(signPos);
        if (shop == null) return;

        class_1937 world = sign.method_10997();
        if (world == null) return;

        class_2680 chestState = world.method_8320(shop.chestPos());
        if (chestState.method_26204() instanceof class_2281 chestBlock) {
            class_2281.method_17458(chestBlock, chestState, world, shop.chestPos(), true);
            if (world.method_8321(shop.chestPos()) instanceof class_2595 chestEntity) {
                openShopGui(player, shop, chestEntity);
            }
        }
    }

    /**
     * The type is upper-cased, so "buy" is stored as "BUY" to match the screen handler's
     * comparisons, and stock starts at 0. An existing shop at the same sign is not checked for,
     * and lookups return the earliest entry.
     */
    public void createShop(class_3222 owner, class_2338 signPos, class_2338 chestPos, String type, double price, class_2960 itemId) {
        ChestShopData shop = new ChestShopData(
                owner.method_5667(),
                owner.method_5477().getString(),
                chestPos, signPos,
                type.toUpperCase(), price, itemId, 0
        );
        shops.add(shop);
        updateSignText(owner.method_51469(), signPos, type, itemId, price, owner.method_5477().getString());
        save();
    }

    /**
     * Removes every entry at that sign position, and saves even when none matched.
     */
    public void removeShop(class_2338 signPos) {
        shops.removeIf(s -> s.signPos().equals(signPos));
        save();
    }

    /**
     * Linear scan that returns the first match, or null; getShopAtChest works the same way on
     * chestPos.
     */
    public ChestShopData getShopAtSign(class_2338 pos) {
        for (ChestShopData shop : shops) {
            if (shop.signPos().equals(pos)) return shop;
        }
        return null;
    }

    public ChestShopData getShopAtChest(class_2338 pos) {
        for (ChestShopData shop : shops) {
            if (shop.chestPos().equals(pos)) return shop;
        }
        return null;
    }

    public List<ChestShopData> getPlayerShops(UUID owner) {
        List<ChestShopData> result = new ArrayList<>();
        for (ChestShopData shop : shops) {
            if (shop.ownerUuid().equals(owner)) result.add(shop);
        }
        return result;
    }

    /**
     * Read-only view backed by the live list: later creates and removes show through it, and
     * attempts to modify it throw UnsupportedOperationException.
     */
    public List<ChestShopData> getAllShops() {
        return Collections.unmodifiableList(shops);
    }

    /**
     * Overwrites the whole file with the current list after creating the folder; an IOException is
     * rethrown as an unchecked RuntimeException.
     */
    public void save() {
        try {
            Path path = getShopsPath();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(shops));
        } catch (IOException e) {
            throw new RuntimeException("Failed to save shops", e);
        }
    }

    /**
     * A missing file, or JSON that parses to null, leaves the current list as it is; otherwise the
     * list's contents are replaced by the loaded shops.
     */
    public void load() {
        Path path = getShopsPath();
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path);
                List<ChestShopData> loaded = GSON.fromJson(json, new TypeToken<List<ChestShopData>>(){}.getType());
                if (loaded != null) {
                    shops.clear();
                    shops.addAll(loaded);
                }
            } catch (IOException e) {
                throw new RuntimeException("Failed to load shops", e);
            }
        }
    }

    public void openShopGui(class_3222 player, ChestShopData shop, class_2595 chest) {
        class_1937 world = chest.method_10997();
        if (world == null) return;

        class_2680 chestState = chest.method_11010();
        // Precondition: the chest's block must be a class_2281, which openShop checks before
        // calling; any other block makes this cast throw.
        class_2281 chestBlock = (class_2281) chestState.method_26204();
        class_1263 realInv = class_2281.method_17458(chestBlock, chestState, world, chest.method_11016(), true);

        // Example: with a 27-slot real inventory, slots 0-26 take its stacks and slots 27-53
        // become panes, and empty real slots become panes too.
        int realSize = realInv.method_5439();
        class_1277 displayInv = new class_1277(54);

        for (int i = 0; i < 54; i++) {
            class_1799 stack = (i < realSize) ? realInv.method_5438(i) : class_1799.field_8037;
            if (stack.method_7960()) {
                class_1799 pane = new class_1799(class_1802.field_8871);
                pane.method_57379(class_9334.field_49631, class_2561.method_43470(" "));
                displayInv.method_5447(i, pane);
            } else {
                displayInv.method_5447(i, stack.method_7972());
            }
        }

        // The title reads, for example, "Shop - BUY". createMenu passes both the display and the
        // real inventory, so a purchase or sale can change the chest itself.
        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43470("Shop - " + shop.shopType());
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inv, class_1657 p) {
                return new ChestShopScreenHandler(syncId, inv, displayInv, realInv, shop);
            }
        });
    }

    /**
     * Writes four lines and does nothing if no sign block entity is at signPos. For example, type
     * "sell", price 5 and a 16-letter owner name give "[SELL]", the item name, "$5.0" and the
     * first 14 letters of the name.
     */
    private void updateSignText(class_1937 world, class_2338 signPos, String type, class_2960 itemId, double price, String ownerName) {
        if (world.method_8321(signPos) instanceof class_2625 sign) {
            // Resolve display name
            class_1792 itemForDisplay = PricesConfig.getInstance().resolveItem(itemId.toString());
            class_2561 itemName = new class_1799(itemForDisplay == null ? class_1802.field_8162 : itemForDisplay).method_7964();
            class_8242 text = sign.method_49853();
            text = text.method_49857(0, class_2561.method_43470("[" + type.toUpperCase() + "]"));
            text = text.method_49857(1, itemName);
            text = text.method_49857(2, class_2561.method_43470("$" + price));
            // Truncate player name to 14 chars if needed
            String truncName = ownerName.length() > 14 ? ownerName.substring(0, 14) : ownerName;
            text = text.method_49857(3, class_2561.method_43470(truncName));
            sign.method_49840(text, true);

            // Force client to receive the updated sign data
            world.method_8413(signPos, world.method_8320(signPos), world.method_8320(signPos), 3);
            sign.method_5431();
        }
    }
}
