/*
 * Runs the server three times over the same directory, so saved daily totals carry between runs.
 * The configured limit is $10, and coal sells at $1 each.
 */
package viper.economy;

import static viper.economy.ServerRun.assertShows;
import static viper.economy.ServerRun.config;
import static viper.economy.ServerRun.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DailySellLimitTest {
    @TempDir
    Path dir;

    @Test
    void theLimitHoldsForTheDayAndResetsOnALaterOne() throws Exception {
        config(dir, "config.json", "{\"dailySellLimit\": 10.0}");
        String out = run(dir, "join Alice", "give Alice coal 30", "as Alice /sell minecraft:coal 10", "as Alice /sell minecraft:coal 1");
        assertShows(out, "[Alice] Sold 10x minecraft:coal for $10.00", "[Alice] Daily sell limit reached");

        // Same day: the saved total still counts, so even one coal is refused.
        String sameDay = run(dir, "join Alice", "give Alice coal 1", "as Alice /sell minecraft:coal 1");
        assertShows(sameDay, "[Alice] Daily sell limit reached");

        Path daily = dir.resolve("config/viper-economy/daily.json");
        // Moving daily.json's modification time back one day makes the next run start a fresh day,
        // so 10 coal sell again.
        Files.setLastModifiedTime(daily, FileTime.from(Instant.now().minus(Duration.ofDays(1))));
        String nextDay = run(dir, "join Alice", "give Alice coal 10", "as Alice /sell minecraft:coal 10");
        assertShows(nextDay, "[Alice] Sold 10x minecraft:coal for $10.00");
    }
}
