/*
 * One chest shop as stored in shops.json: owner, chest and sign positions, type, unit price, item
 * and stock.
 */
package viper.economy.shop;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

public record ChestShopData(
        UUID ownerUuid,
        String ownerName,
        class_2338 chestPos,
        class_2338 signPos,
        String shopType,
        double price,         // price per item
        class_2960 itemId,
        int stock
) {}
