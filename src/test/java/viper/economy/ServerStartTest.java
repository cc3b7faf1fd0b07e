/*
 * Checks server start-up: the default config files written on first start, the starting balance,
 * tolerance of malformed config files, and the client and datagen entrypoints declared in
 * fabric.mod.json.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.config;
import static viper.economy.ServerRun.run;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {
    @TempDir
    Path dir;

    @Test
    void startWritesConfigAndAJoinedPlayerGetsTheStartingBalance() throws Exception {
        String out = run(dir, "join Alice", "as Alice /bal");
        assertShows(out, "Viper Economy initialized successfully!", "[Alice] Balance: $1000.00");
        Path config = dir.resolve("config/viper-economy");
        assertTrue(Files.readString(config.resolve("config.json")).contains("\"startingBalance\": 1000.0"));
        // The first start writes config.json, prices.json and balances.json with their defaults,
        // and the joining player's 1000 is saved.
        assertTrue(Files.readString(config.resolve("prices.json")).contains("minecraft:diamond"));
        assertTrue(Files.readString(config.resolve("balances.json")).contains("1000.0"));
    }

    @Test
    void joinMakesTheAccountOnlyOnce() throws Exception {
        // A second join of the same player keeps the $5 set in between, so no second starting
        // balance is granted.
        String out = run(dir, "join Alice", "console /setmoney Alice 5", "join Alice", "as Alice /bal");
        assertShows(out, "[Alice] Balance: $5.00");
    }

    @Test
    void malformedPricesAndPermissionsFilesFallBackToDefaults() throws Exception {
        // A truncated prices file and a non-numeric permission level do not stop the run. pay
        // stays open to a non-op, and the diamond is still listed but shows no buy price.
        config(dir, "prices.json", "{\"items\": {");
        config(dir, "permissions.json", "{\"viper-economy.command.pay\": \"high\"}");
        String out = run(dir, "join Alice", "join Bob", "as Alice /pay Bob 5", "give Alice diamond", "as Alice /worth");
        assertShows(out, "[Alice] You paid $5.00 to Bob", "[Alice] Item: minecraft:diamond\n[Alice] Buy price: Not purchasable");
    }

    @Test
    void clientAndDatagenEntrypointsAreDeclaredAndRun() throws Exception {
        JsonObject entrypoints;
        // This test runs in the test JVM, not a server process. It reads fabric.mod.json from the
        // classpath, builds the first client and fabric-datagen entrypoint classes by reflection,
        // and passes if both run without throwing.
        try (var in = getClass().getResourceAsStream("/fabric.mod.json")) {
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        String client = entrypoints.getAsJsonArray("client").get(0).getAsString();
        String datagen = entrypoints.getAsJsonArray("fabric-datagen").get(0).getAsString();
        ((ClientModInitializer) Class.forName(client).getDeclaredConstructor().newInstance()).onInitializeClient();
        ((DataGeneratorEntrypoint) Class.forName(datagen).getDeclaredConstructor().newInstance())
                .onInitializeDataGenerator(new FabricDataGenerator());
    }
}
