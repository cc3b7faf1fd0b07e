package viper.economy.currency;

/**
 * Outcome of a buy or sell, with amount moved and tax.
 */
public record TransactionResult(boolean success, String message, double amount, double taxApplied) {
}
