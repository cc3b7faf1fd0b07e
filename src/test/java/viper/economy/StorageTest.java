/*
 * Runs one contract check against both JSON and SQLite storage: balance arithmetic, threshold
 * checks and top-balance order, then the same values after save and a fresh load.
 */
package viper.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viper.economy.storage.EconomyStorage;
import viper.economy.storage.JsonEconomyStorage;
import viper.economy.storage.SqliteEconomyStorage;

class StorageTest {
    @TempDir
    Path dir;

    @Test
    void jsonStorageKeepsTheContractAcrossAFreshLoad() {
        assertKeepsContract(JsonEconomyStorage::new);
    }

    @Test
    void sqliteStorageKeepsTheContractAcrossAFreshLoad() {
        assertKeepsContract(SqliteEconomyStorage::new);
    }

    private void assertKeepsContract(Supplier<EconomyStorage> open) {
        // Both instances in one check find their files through this property, so the fresh load
        // reads what save wrote.
        System.setProperty("fabric.configDir", dir.toString());
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        EconomyStorage storage = open.get();
        storage.load();
        assertFalse(storage.hasAccount(alice));
        // An account that was never written reports no account and a balance of 0.0.
        assertEquals(0.0, storage.getBalance(alice));

        // 100 + 50 - 30 = 120 for alice. bob gets an account from addBalance alone.
        storage.setBalance(alice, 100);
        storage.addBalance(alice, 50);
        storage.removeBalance(alice, 30);
        storage.addBalance(bob, 500);
        assertTrue(storage.hasAccount(alice));
        // hasBalance holds at exactly 120 and fails at 120.01.
        assertTrue(storage.hasBalance(alice, 120));
        assertFalse(storage.hasBalance(alice, 120.01));
        assertEquals(List.of(bob), List.copyOf(storage.getTopBalances(1).keySet()));
        storage.save();

        EconomyStorage fresh = open.get();
        fresh.load();
        assertEquals(120.0, fresh.getBalance(alice));
        // After reloading, the order is highest balance first: bob at 500, then alice at 120.
        assertEquals(List.of(bob, alice), List.copyOf(fresh.getTopBalances(10).keySet()));
    }
}
