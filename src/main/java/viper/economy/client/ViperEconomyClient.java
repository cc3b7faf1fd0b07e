/*
 * Client entrypoint with an empty initializer, so loading on the client registers nothing extra.
 */
package viper.economy.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side entry point for Viper Economy.
 */
@Environment(EnvType.CLIENT)
public class ViperEconomyClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // No client-side initialization needed
    }
}
