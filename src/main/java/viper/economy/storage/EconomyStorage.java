/*
 * Defines the operations a storage backend offers for player balances keyed by UUID, with save and
 * load for persisting them.
 */
package viper.economy.storage;

import java.util.Map;
import java.util.UUID;

public interface EconomyStorage {

	double getBalance(UUID player);

	boolean hasAccount(UUID player);

	void setBalance(UUID player, double amount);

	void addBalance(UUID player, double amount);

	void removeBalance(UUID player, double amount);

	boolean hasBalance(UUID player, double amount);

	Map<UUID, Double> getTopBalances(int limit);

	void save();

	void load();
}
