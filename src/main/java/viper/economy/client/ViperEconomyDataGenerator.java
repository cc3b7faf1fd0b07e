/*
 * Data generation entrypoint that adds no providers or packs to the FabricDataGenerator it is
 * handed.
 */
package viper.economy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Data generator for Viper Economy.
 */
@Environment(EnvType.CLIENT)
public class ViperEconomyDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // No data providers for this mod
    }
}
