/*
 * Keeps balances in an in-memory HashMap and mirrors the whole map to a pretty-printed JSON file
 * under the config directory. A read-write lock lets lookups run concurrently, while writes and
 * file access are exclusive. Each mutator changes the map under the write lock, releases it, then
 * calls save, which takes the lock again to rewrite the whole file.
 */
package viper.economy.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;

public class JsonEconomyStorage implements EconomyStorage {

	/**
	 * Holds only players that have been set, added to or removed from. Lookups for anyone else
	 * fall back to 0.0, and hasAccount tells the two cases apart.
	 */
	private final Map<UUID, Double> balances = new HashMap<>();
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	@Override
	public double getBalance(UUID player) {
		lock.readLock().lock();
		try {
			return balances.getOrDefault(player, 0.0);
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public boolean hasAccount(UUID player) {
		lock.readLock().lock();
		try {
			return balances.containsKey(player);
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public void setBalance(UUID player, double amount) {
		lock.writeLock().lock();
		try {
			balances.put(player, amount);
		} finally {
			lock.writeLock().unlock();
		}
		// If save throws, the map change above has already been applied and stays in memory.
		save();
	}

	@Override
	public void addBalance(UUID player, double amount) {
		lock.writeLock().lock();
		try {
			balances.merge(player, amount, Double::sum);
		} finally {
			lock.writeLock().unlock();
		}
		save();
	}

	@Override
	public void removeBalance(UUID player, double amount) {
		lock.writeLock().lock();
		try {
			// A player with no entry starts at the negated amount, so removing 10 creates -10.0.
			// No lower bound is applied.
			balances.merge(player, -amount, Double::sum);
		} finally {
			lock.writeLock().unlock();
		}
		save();
	}

	@Override
	public boolean hasBalance(UUID player, double amount) {
		lock.readLock().lock();
		try {
			return balances.getOrDefault(player, 0.0) >= amount;
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public Map<UUID, Double> getTopBalances(int limit) {
		lock.readLock().lock();
		try {
			// Sorts descending by value and keeps the first limit entries. The LinkedHashMap
			// preserves that order, and the merge function never runs because the keys are unique.
			return balances.entrySet().stream()
				.sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
				.limit(limit)
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public void save() {
		lock.writeLock().lock();
		try {
			Map<String, Double> serializable = new LinkedHashMap<>();
			for (var entry : balances.entrySet()) {
				serializable.put(entry.getKey().toString(), entry.getValue());
			}
			Path dataPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/balances.json");
			Files.createDirectories(dataPath.getParent());
			Files.writeString(dataPath, GSON.toJson(serializable));
		} catch (IOException e) {
			throw new RuntimeException("Failed to save balances", e);
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public void load() {
		lock.writeLock().lock();
		try {
			// Because the map is cleared first, a missing file or a null parse result leaves no
			// balances.
			balances.clear();
			Path dataPath = FabricLoader.getInstance().getConfigDir().resolve("viper-economy/balances.json");
			if (Files.exists(dataPath)) {
				String json = Files.readString(dataPath);
				Map<String, Double> parsed = GSON.fromJson(json, new TypeToken<Map<String, Double>>() {}.getType());
				if (parsed != null) {
					for (var entry : parsed.entrySet()) {
						balances.put(UUID.fromString(entry.getKey()), entry.getValue());
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to load balances", e);
		} finally {
			lock.writeLock().unlock();
		}
	}
}
