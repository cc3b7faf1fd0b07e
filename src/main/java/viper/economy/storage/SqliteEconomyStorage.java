/*
 * Stores balances in an SQLite accounts table with one row per UUID string, through a single JDBC
 * connection. Each operation prepares its own statement, and any SQLException is wrapped in a
 * RuntimeException. Balance arithmetic is done in SQL, so save and load have little to do.
 */
package viper.economy.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class SqliteEconomyStorage implements EconomyStorage {

	/**
	 * Assigned only in the constructor and used by every method.
	 */
	private Connection connection;

	/**
	 * Loads the driver by name, creates the directory, connects, switches the journal to WAL and
	 * creates the table if it is absent. Any failure, including a missing driver, becomes a
	 * RuntimeException, and no instance is built.
	 */
	public SqliteEconomyStorage() {
		try {
			Class.forName("org.sqlite.JDBC");
			Path dbPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/economy.db");
			Files.createDirectories(dbPath.getParent());
			connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath.toAbsolutePath());

			try (Statement stmt = connection.createStatement()) {
				stmt.execute("PRAGMA journal_mode=WAL");
			}

			try (Statement stmt = connection.createStatement()) {
				stmt.execute("CREATE TABLE IF NOT EXISTS accounts (uuid TEXT PRIMARY KEY, balance REAL NOT NULL)");
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to initialize SQLite storage", e);
		}
	}

	@Override
	public double getBalance(UUID player) {
		String sql = "SELECT balance FROM accounts WHERE uuid = ?";
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, player.toString());
			try (ResultSet rs = stmt.executeQuery()) {
				if (rs.next()) {
					return rs.getDouble("balance");
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException("Failed to get balance", e);
		}
		// Reached when no row matches, so unknown players read as 0.0.
		return 0.0;
	}

	@Override
	public boolean hasAccount(UUID player) {
		String sql = "SELECT 1 FROM accounts WHERE uuid = ?";
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, player.toString());
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			throw new RuntimeException("Failed to check account", e);
		}
	}

	@Override
	public void setBalance(UUID player, double amount) {
		// Upserts by primary key: an existing row is replaced, otherwise a new row is inserted.
		String sql = "INSERT OR REPLACE INTO accounts (uuid, balance) VALUES (?, ?)";
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, player.toString());
			stmt.setDouble(2, amount);
			stmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException("Failed to set balance", e);
		}
	}

	@Override
	public void addBalance(UUID player, double amount) {
		// A new player gets the amount as their balance, and an existing row adds the third
		// parameter to its stored value. Adding 5 to an absent player gives 5.0, and adding 3 then
		// gives 8.0.
		String sql = "INSERT INTO accounts (uuid, balance) VALUES (?, ?) ON CONFLICT(uuid) DO UPDATE SET balance = balance + ?";
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, player.toString());
			stmt.setDouble(2, amount);
			stmt.setDouble(3, amount);
			stmt.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException("Failed to add balance", e);
		}
	}

	@Override
	public void removeBalance(UUID player, double amount) {
		// Reuses the upsert with a negated amount. Removing 2 from 8.0 leaves 6.0, and removing
		// from an absent player inserts a negative balance.
		addBalance(player, -amount);
	}

	@Override
	public boolean hasBalance(UUID player, double amount) {
		// An absent player compares as 0.0, so asking for 0 returns true.
		return getBalance(player) >= amount;
	}

	@Override
	public Map<UUID, Double> getTopBalances(int limit) {
		String sql = "SELECT uuid, balance FROM accounts ORDER BY balance DESC LIMIT ?";
		// Insertion order keeps the descending SQL order.
		Map<UUID, Double> result = new LinkedHashMap<>();
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setInt(1, limit);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					result.put(UUID.fromString(rs.getString("uuid")), rs.getDouble("balance"));
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException("Failed to get top balances", e);
		}
		return result;
	}

	@Override
	public void save() {
		try {
			// In auto-commit mode every statement is already persisted
			if (connection != null && !connection.isClosed() && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			throw new RuntimeException("Failed to save", e);
		}
	}

	@Override
	public void load() {
		// SQLite is already loaded on connect, nothing to do
	}
}
