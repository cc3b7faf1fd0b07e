/*
 * Runs after method_3786 of MinecraftServer has finished. It loads both configs and the economy
 * storage from disk and creates the shop and daily-tracker singletons.
 */
package viper.economy.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import viper.economy.config.PricesConfig;
import viper.economy.config.ViperConfig;
import viper.economy.currency.DailyTracker;
import viper.economy.currency.EconomyManager;
import viper.economy.shop.ChestShopManager;

@Mixin(MinecraftServer.class)
public class ServerLoadMixin {
    @Inject(at = @At("TAIL"), method = "method_3786")
    private void onLoadWorld(CallbackInfo ci) {
        ViperConfig.getInstance();
        ViperConfig.load();
        PricesConfig.getInstance();
        PricesConfig.load();
        EconomyManager.getInstance().getStorage().load();
        // Only the first call builds the manager, and its constructor reads shops.json then; if
        // the manager already exists, the file is not reread here.
        ChestShopManager.getInstance();
        DailyTracker.getInstance();
    }
}
