/*
 * Opens the shop for a player through ServerShopScreenHandler.
 */
package viper.economy.gui;

import net.minecraft.class_3222;

public class ServerShopGui {

    public static void open(class_3222 player) {
        ServerShopScreenHandler.open(player);
    }
}
