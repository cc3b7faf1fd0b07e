/*
 * Registers the economy's chat commands with the server's Brigadier dispatcher. The player
 * commands cover balances, payments, converting between balance and physical currency items, price
 * lookup, buying, selling and opening the server shop; the operator-only commands adjust balances
 * and show settings. Each command hides itself behind a requires clause using checkPerm or isOp.
 * Its executes handler reads the arguments and passes the money change to the EconomyManager
 * singleton, that manager's storage, or TransactionProcessor. Prices come from the PricesConfig
 * singleton and mode switches from ViperConfig, both read each time a handler runs. Handlers
 * return 1 after success and 0 after sending an error to the source.
 */
package viper.economy.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import viper.economy.config.PermissionsConfig;
import viper.economy.config.PricesConfig;
import viper.economy.config.ViperConfig;
import viper.economy.currency.EconomyManager;
import viper.economy.currency.TransactionProcessor;
import viper.economy.currency.TransactionResult;
import viper.economy.gui.ServerShopScreenHandler;
import viper.economy.shop.ShopCommand;
import viper.economy.storage.EconomyStorage;
import viper.economy.util.OpChecks;

/**
 * All commands for the Viper Economy mod.
 */
public class ModCommands {

    /**
     * Returns the storage held by the EconomyManager singleton. The commands that work with UUIDs
     * rather than player objects (withdraw, topup, baltop, ecolog) use it to reach balances
     * directly.
     */
    private static EconomyStorage getStorage() {
        return EconomyManager.getInstance().getStorage();
    }

    /**
     * Permission gate used inside requires clauses, so a source that fails it neither sees nor
     * runs the command. The level comes from PermissionsConfig for the given node. Only two
     * outcomes exist: zero or below lets everyone through, and any positive level means the player
     * must be an operator. For example, a level of 2 and a level of 4 behave the same, because the
     * number itself is never compared.
     */
    private static boolean checkPerm(class_2168 source, String node) {
        class_3222 player = source.method_44023();
        // A null player means the source is not a player, such as the console, and such sources
        // pass every node.
        if (player == null) { // console
            return true;
        }
        // Example: if a node is configured as 0 or -1, the next check returns true for every
        // player; if it is 1, the decision falls through to the operator lookup below.
        int level = PermissionsConfig.getInstance().getRequiredLevel(node);
        if (level <= 0) {
            // Anyone can use.
            return true;
        }
        // Check for operator status
        return OpChecks.isOperator(source.method_9211().method_3760(), player.method_7334());
    }

    /**
     * Gate for the admin commands. It ignores PermissionsConfig entirely, so those commands cannot
     * be opened to ordinary players through configuration. Non-player sources always pass.
     */
    private static boolean isOp(class_2168 source) {
        class_3222 p = source.method_44023();
        if (p == null) return true; // console
        return OpChecks.isOperator(source.method_9211().method_3760(), p.method_7334());
    }

    /**
     * Adds a listener to the Fabric command registration event. The command trees are built each
     * time that event fires, not when this method runs.
     */
    public static void register() {
        // The callback uses only the dispatcher; the registry access and environment arguments are
        // ignored, so the same commands are registered in every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerBal(dispatcher);
            registerPay(dispatcher);
            registerBaltop(dispatcher);
            registerWithdraw(dispatcher);
            registerTopup(dispatcher);
            registerWorth(dispatcher);
            registerBuy(dispatcher);
            registerSell(dispatcher);
            registerServerShop(dispatcher);
            registerAdminCommands(dispatcher);
        });
        // ShopCommand registers itself directly and is not part of the callback above.
        ShopCommand.register();
    }

    // ────── /bal ──────
    private static void registerBal(CommandDispatcher<class_2168> dispatcher) {
        // /bal has two forms. Without an argument it shows the caller's own balance. With a player
        // name it shows that player's balance, and that branch has its own requires clause, so
        // players lacking the .others node only see the bare form.
        dispatcher.register(class_2170.method_9247("bal")
            .requires(source -> checkPerm(source, "viper-economy.command.bal"))
            .executes(ctx -> {
                var player = ctx.getSource().method_44023();
                if (player == null) {
                    ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                    return 0;
                }
                // The balance is read through EconomyManager using the player object.
                double balance = EconomyManager.getInstance().getBalance(player);
                // The balance is shown with two decimals, so 12.5 prints as "$12.50".
                ctx.getSource().method_45068(
                    class_2561.method_43470("§aBalance: §e$" + String.format("%.2f", balance)));
                return 1;
            })
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .requires(source -> checkPerm(source, "viper-economy.command.bal.others"))
                .executes(ctx -> {
                    // A single word argument, so names containing spaces cannot be given.
                    String targetName = StringArgumentType.getString(ctx, "player");
                    // The name is resolved through the server's player list. A null result is
                    // reported as not found, and no stored balance is read.
                    var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                    if (target == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                        return 0;
                    }
                    double balance = EconomyManager.getInstance().getBalance(target);
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§a" + target.method_5477().getString() + "'s balance: §e$" + String.format("%.2f", balance)));
                    return 1;
                })
            )
        );
    }

    // ────── /pay <player> <amount> ──────
    private static void registerPay(CommandDispatcher<class_2168> dispatcher) {
        // The amount argument has a minimum of 0.01, so Brigadier rejects zero and negative
        // amounts during parsing, before this handler runs.
        dispatcher.register(class_2170.method_9247("pay")
            .requires(source -> checkPerm(source, "viper-economy.command.pay"))
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
                    .executes(ctx -> {
                        var sender = ctx.getSource().method_44023();
                        if (sender == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                            return 0;
                        }
                        // The target is looked up by name in the server's player list, in the same
                        // way as /bal.
                        String targetName = StringArgumentType.getString(ctx, "player");
                        var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                        if (target == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                            return 0;
                        }
                        // Players are compared by reference to stop a player from paying
                        // themselves.
                        if (sender == target) {
                            ctx.getSource().method_9213(class_2561.method_43470("You cannot pay yourself."));
                            return 0;
                        }
                        double amount = DoubleArgumentType.getDouble(ctx, "amount");

                        // Funds are checked before anything changes, so a failed check leaves both
                        // balances untouched.
                        if (!EconomyManager.getInstance().hasBalance(sender, amount)) {
                            ctx.getSource().method_9213(class_2561.method_43470("§cInsufficient funds."));
                            return 0;
                        }

                        // The amount is taken from the sender first and then credited to the
                        // target, both through EconomyManager. The target receives exactly what
                        // the sender loses, with no fee applied here.
                        EconomyManager.getInstance().removeBalance(sender, amount);
                        EconomyManager.getInstance().addBalance(target, amount);

                        ctx.getSource().method_45068(
                            class_2561.method_43470("§aYou paid §e$" + String.format("%.2f", amount) + " §ato " + target.method_5477().getString()));
                        // The recipient gets their own chat notice, in addition to the feedback
                        // sent to the sender's source.
                        target.method_7353(class_2561.method_43470("§aYou received §e$" + String.format("%.2f", amount) + " §afrom " + sender.method_5477().getString()), false);
                        return 1;
                    })
                )
            )
        );
    }

    // ────── /baltop ──────
    private static void registerBaltop(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("baltop")
            .requires(source -> checkPerm(source, "viper-economy.command.baltop"))
            .executes(ctx -> {
                // Asks storage for at most 10 entries. The ranks printed below follow the
                // iteration order of the returned map, so the ordering comes entirely from
                // getTopBalances.
                var top = getStorage().getTopBalances(10);
                ctx.getSource().method_45068(class_2561.method_43470("§6=== Top Balances ==="));
                // The rank counts from 1 and advances once per printed entry.
                int rank = 1;
                for (var entry : top.entrySet()) {
                    // Each entry key is resolved through the server's player list to get a display
                    // name.
                    var player = ctx.getSource().method_9211().method_3760().method_14602(entry.getKey());
                    // When the lookup returns null, the name falls back to the first 8 characters
                    // of the key's string form. For example, a key rendering as
                    // "1a2b3c4d-5e6f-..." is shown as "1a2b3c4d...".
                    String name = player != null ? player.method_5477().getString() : entry.getKey().toString().substring(0, 8) + "...";
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§e" + rank + ". §f" + name + " §a- §e$" + String.format("%.2f", entry.getValue())));
                    rank++;
                }
                return 1;
            })
        );
    }

    // ────── /withdraw <amount> ──────
    private static void registerWithdraw(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("withdraw")
            .requires(source -> checkPerm(source, "viper-economy.command.withdraw"))
            .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
                .executes(ctx -> {
                    var player = ctx.getSource().method_44023();
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                        return 0;
                    }
                    // Withdrawing into items only makes sense when the economy is in physical
                    // mode; in any other mode the command refuses before touching anything.
                    if (!ViperConfig.getInstance().isPhysical()) {
                        ctx.getSource().method_9213(class_2561.method_43470("Withdraw only works in physical economy mode."));
                        return 0;
                    }
                    // One currency item is worth one unit, so only whole amounts are withdrawn
                    double amount = Math.floor(DoubleArgumentType.getDouble(ctx, "amount"));
                    // The check uses the already floored amount. For example, a request of 5.75 is
                    // checked, and later withdrawn, as 5.
                    if (!getStorage().hasBalance(player.method_5667(), amount)) {
                        ctx.getSource().method_9213(class_2561.method_43470("§cInsufficient funds."));
                        return 0;
                    }

                    // Give physical items
                    var currencyItem = PricesConfig.getInstance().resolveItem(ViperConfig.getInstance().getPhysicalCurrencyItem());
                    // The currency item id from ViperConfig is resolved through PricesConfig. A
                    // failed resolution stops the command before the balance is changed.
                    if (currencyItem == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Currency item is not configured correctly."));
                        return 0;
                    }
                    // The balance is removed before the items are handed out.
                    getStorage().removeBalance(player.method_5667(), amount);
                    // The (int) cast is exact because the amount was floored: 5.75 becomes 5.0 and
                    // then a stack count of 5. The resulting stack is passed to givePhysicalItems.
                    class_1799 currencyStack = new class_1799(currencyItem, (int) amount);
                    EconomyManager.getInstance().givePhysicalItems(player, currencyStack);

                    ctx.getSource().method_45068(
                        class_2561.method_43470("§aWithdrew §e$" + String.format("%.2f", amount) + " §afrom your balance."));
                    return 1;
                })
            )
        );
    }

    // ────── /topup <amount> ──────
    private static void registerTopup(CommandDispatcher<class_2168> dispatcher) {
        // Gated by the same node as /baltop, so changing that node's level also changes who can
        // use /topup.
        dispatcher.register(class_2170.method_9247("topup")
            .requires(source -> checkPerm(source, "viper-economy.command.baltop")) // Use baltop perm node
            .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
                .executes(ctx -> {
                    var player = ctx.getSource().method_44023();
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                        return 0;
                    }
                    // Like /withdraw, this only runs in physical economy mode.
                    if (!ViperConfig.getInstance().isPhysical()) {
                        ctx.getSource().method_9213(class_2561.method_43470("Top-up only works in physical economy mode."));
                        return 0;
                    }
                    // One currency item is worth one unit, so only whole amounts are credited
                    double amount = Math.floor(DoubleArgumentType.getDouble(ctx, "amount"));
                    // The item count to consume. Because the amount was floored, a request of 3.9
                    // needs 3 items and credits 3.00.
                    int needed = (int) amount;

                    var currencyItem = PricesConfig.getInstance().resolveItem(ViperConfig.getInstance().getPhysicalCurrencyItem());
                    if (currencyItem == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Currency item is not configured correctly."));
                        return 0;
                    }

                    // Remove items
                    int count = EconomyManager.getInstance().countPhysicalItems(player, currencyItem);
                    // The count is compared before any removal, so a player without enough items
                    // loses nothing.
                    if (count < needed) {
                        ctx.getSource().method_9213(class_2561.method_43470("§cYou don't have enough currency items in your inventory."));
                        return 0;
                    }
                    // The items are removed first, and only then is the floored amount credited to
                    // storage under the player's UUID.
                    EconomyManager.getInstance().removePhysicalItems(player, currencyItem, needed);
                    getStorage().addBalance(player.method_5667(), amount);

                    ctx.getSource().method_45068(
                        class_2561.method_43470("§aTopped up §e$" + String.format("%.2f", amount) + " §afrom your inventory."));
                    return 1;
                })
            )
        );
    }

    // ────── /worth — what the held item is worth ──────
    private static void registerWorth(CommandDispatcher<class_2168> dispatcher) {
        // /worth shows the unit buy and sell prices of the item held in the main hand.
        dispatcher.register(class_2170.method_9247("worth")
            .requires(source -> checkPerm(source, "viper-economy.command.worth"))
            .executes(ctx -> {
                var player = ctx.getSource().method_44023();
                if (player == null) {
                    ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                    return 0;
                }
                class_1799 hand = player.method_6047();
                // An empty held stack has no item id worth looking up, so the command stops here.
                if (hand.method_7960()) {
                    ctx.getSource().method_9213(class_2561.method_43470("You must be holding an item."));
                    return 0;
                }
                // The item's registry id in "namespace:path" form, such as "minecraft:diamond".
                // This is the key format PricesConfig uses.
                String id = class_7923.field_41178.method_10221(hand.method_7909()).toString();
                var entry = PricesConfig.getInstance().getItem(id);
                if (entry == null) {
                    ctx.getSource().method_9213(class_2561.method_43470("Item not listed in shop."));
                    return 0;
                }
                ctx.getSource().method_45068(
                    class_2561.method_43470("§6Item: §f" + id));
                // A buy price of zero or below is shown as not purchasable instead of printing a
                // price. The sell price below follows the same rule.
                if (entry.getUnitBuy() > 0) {
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§aBuy price: §e$" + String.format("%.2f", entry.getUnitBuy())));
                } else {
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§cBuy price: §eNot purchasable"));
                }
                if (entry.getUnitSell() > 0) {
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§aSell price: §e$" + String.format("%.2f", entry.getUnitSell())));
                } else {
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§cSell price: §eNot sellable"));
                }
                return 1;
            })
        );
    }

    // ────── /buy <item> <amount> ──────
    private static void registerBuy(CommandDispatcher<class_2168> dispatcher) {
        // The item argument is parsed as an identifier. Without an amount, one item is bought; the
        // amount argument must be at least 1.
        dispatcher.register(class_2170.method_9247("buy")
            .requires(source -> checkPerm(source, "viper-economy.command.buy"))
            .then(class_2170.method_9244("item", class_2232.method_9441())
                .executes(ctx -> processBuy(ctx, 1))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(ctx -> processBuy(ctx, IntegerArgumentType.getInteger(ctx, "amount")))
                )
            )
        );
    }

    /**
     * Shared by both /buy forms. It only checks for a player and a price entry, then leaves
     * pricing, balance and delivery to TransactionProcessor.buyItem and reports the result.
     */
    private static int processBuy(CommandContext<class_2168> ctx, int amount) {
        var player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
            return 0;
        }
        // The parsed identifier's string form is used as the price key, so it has to match the ids
        // in PricesConfig exactly.
        String itemId = class_2232.method_9443(ctx, "item").toString();
        var priceEntry = PricesConfig.getInstance().getItem(itemId);
        if (priceEntry == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Item not listed in shop."));
            return 0;
        }

        TransactionResult result = TransactionProcessor.buyItem(player, itemId, priceEntry, amount);
        // result.amount() is the total reported by the transaction, not the unit price.
        // result.message() carries the failure reason shown in red.
        if (result.success()) {
            ctx.getSource().method_45068(
                class_2561.method_43470("§aPurchased §f" + amount + "x " + itemId + " §afor §e$" + String.format("%.2f", result.amount())));
        } else {
            ctx.getSource().method_9213(class_2561.method_43470("§c" + result.message()));
        }
        return result.success() ? 1 : 0;
    }

    // ────── /sell <item> <amount> — smart detection ──────
    private static void registerSell(CommandDispatcher<class_2168> dispatcher) {
        // Three shapes of /sell. The bare form sells the whole held stack. The form with an item
        // goes through processSellSmart with no amount. The form with an item and an amount passes
        // that amount, which must be at least 1.
        dispatcher.register(class_2170.method_9247("sell")
            .requires(source -> checkPerm(source, "viper-economy.command.sell"))
            .executes(ctx -> processSellHand(ctx, false, -1))
            .then(class_2170.method_9244("item", class_2232.method_9441())
                .executes(ctx -> processSellSmart(ctx, null))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                        return processSellSmart(ctx, amount);
                    })
                )
            )
        );
    }

    /**
     * Smart sell dispatch:
     * - /sell              → sell held item, all of them
     * - /sell hand         → sell held item, all of them
     * - /sell hand 5       → sell held item, 5
     * - /sell all          → sell all inventory items of the held type
     * - /sell all 5        → sell inventory items of the held type, 5
     * - /sell <item> [n]   → sell the given item id, n (default 1)
     */
    private static int processSellSmart(CommandContext<class_2168> ctx, Integer amount) {
        // The item argument is an identifier, so typing "hand" or "all" without a namespace parses
        // under the default minecraft namespace. That is why the keywords are compared as
        // "minecraft:hand" and "minecraft:all".
        String itemId = class_2232.method_9443(ctx, "item").toString();
        if (itemId.equalsIgnoreCase("minecraft:hand")) {
            // A missing amount becomes -1, which processSellHand treats as "everything available".
            return processSellHand(ctx, false, amount == null ? -1 : amount);
        }
        if (itemId.equalsIgnoreCase("minecraft:all")) {
            return processSellHand(ctx, true, amount == null ? -1 : amount);
        }
        // Actual item ID provided (e.g., minecraft:diamond)
        return processSell(ctx, amount == null ? 1 : amount);
    }

    /**
     * Sells the main-hand item type, priced by its registry id. With sellAllMatching set, the
     * available count is every matching item in the inventory; otherwise it is only the held
     * stack's size. A null or non-positive amount sells everything available; otherwise the amount
     * is capped at what is available. Example: holding 64 with 100 in total, "/sell all 150" sells
     * 100, "/sell hand" sells 64 and "/sell hand 5" sells 5.
     */
    private static int processSellHand(CommandContext<class_2168> ctx, boolean sellAllMatching, Integer amount) {
        var player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
            return 0;
        }
        class_1799 hand = player.method_6047();
        if (hand.method_7960()) {
            ctx.getSource().method_9213(class_2561.method_43470("Hold an item in your main hand first."));
            return 0;
        }
        String itemId = class_7923.field_41178.method_10221(hand.method_7909()).toString();
        var priceEntry = PricesConfig.getInstance().getItem(itemId);
        if (priceEntry == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Item not listed in shop."));
            return 0;
        }

        int available = sellAllMatching
            ? EconomyManager.getInstance().countPhysicalItems(player, hand.method_7909())
            : hand.method_7947();
        // Guards against a count of zero, so a zero quantity is never passed on to sellItem.
        if (available <= 0) {
            ctx.getSource().method_9213(class_2561.method_43470("You don't have any of that item!"));
            return 0;
        }
        // Math.min caps the request, so asking for more than the player has sells what they have
        // instead of failing.
        int quantity = (amount == null || amount <= 0) ? available : Math.min(amount, available);

        // The quantity computed above is passed to TransactionProcessor.sellItem, which decides
        // the payout; the success message repeats that quantity and result.amount().
        TransactionResult result = TransactionProcessor.sellItem(player, itemId, priceEntry, quantity);
        if (result.success()) {
            ctx.getSource().method_45068(
                class_2561.method_43470("§aSold §f" + quantity + "x " + itemId + " §afor §e$" + String.format("%.2f", result.amount())));
        } else {
            ctx.getSource().method_9213(class_2561.method_43470("§c" + result.message()));
        }
        return result.success() ? 1 : 0;
    }

    /**
     * Sells by an explicit item id. The quantity is passed through as requested, with no inventory
     * count done here, so whether the player has enough is up to sellItem.
     */
    private static int processSell(CommandContext<class_2168> ctx, int amount) {
        var player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
            return 0;
        }
        // The same identifier-to-string key lookup as in processBuy.
        String itemId = class_2232.method_9443(ctx, "item").toString();
        var priceEntry = PricesConfig.getInstance().getItem(itemId);
        if (priceEntry == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Item not listed in shop."));
            return 0;
        }

        TransactionResult result = TransactionProcessor.sellItem(player, itemId, priceEntry, amount);
        if (result.success()) {
            ctx.getSource().method_45068(
                class_2561.method_43470("§aSold §f" + amount + "x " + itemId + " §afor §e$" + String.format("%.2f", result.amount())));
        } else {
            ctx.getSource().method_9213(class_2561.method_43470("§c" + result.message()));
        }
        return result.success() ? 1 : 0;
    }

    // ────── /servershop ──────
    private static void registerServerShop(CommandDispatcher<class_2168> dispatcher) {
        // Opens the server shop screen. Whether the shop is enabled is read from ViperConfig at
        // run time, so the command stays registered even when the shop is off.
        dispatcher.register(class_2170.method_9247("servershop")
            .requires(source -> checkPerm(source, "viper-economy.command.servershop"))
            .executes(ctx -> {
                var player = ctx.getSource().method_44023();
                if (player == null) {
                    ctx.getSource().method_9213(class_2561.method_43470("This command must be executed by a player."));
                    return 0;
                }
                if (!ViperConfig.getInstance().isServerShopEnabled()) {
                    ctx.getSource().method_9213(class_2561.method_43470("Server shop is disabled."));
                    return 0;
                }
                // Opening the screen is left entirely to ServerShopScreenHandler.
                ServerShopScreenHandler.open(player);
                return 1;
            })
        );
    }

    // ────── Admin commands ──────
    private static void registerAdminCommands(CommandDispatcher<class_2168> dispatcher) {
        // /givemoney <player> <amount>
        dispatcher.register(class_2170.method_9247("givemoney")
            .requires(source -> isOp(source))
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
                    .executes(ctx -> {
                        // Every admin command resolves its target by name through the server's
                        // player list. When the lookup returns null, nothing changes.
                        String targetName = StringArgumentType.getString(ctx, "player");
                        var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                        if (target == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                            return 0;
                        }
                        // The amount is credited through EconomyManager with no balance check,
                        // since money is created rather than moved.
                        double amount = DoubleArgumentType.getDouble(ctx, "amount");
                        EconomyManager.getInstance().addBalance(target, amount);
                        ctx.getSource().method_45068(
                            class_2561.method_43470("§aGave §e$" + String.format("%.2f", amount) + " §ato " + target.method_5477().getString()));
                        return 1;
                    })
                )
            )
        );

        // /takemoney <player> <amount>
        dispatcher.register(class_2170.method_9247("takemoney")
            .requires(source -> isOp(source))
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.01))
                    .executes(ctx -> {
                        String targetName = StringArgumentType.getString(ctx, "player");
                        var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                        if (target == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                            return 0;
                        }
                        double amount = DoubleArgumentType.getDouble(ctx, "amount");
                        // /takemoney refuses when the target has less than the amount, instead of
                        // removing a partial sum.
                        if (!EconomyManager.getInstance().hasBalance(target, amount)) {
                            ctx.getSource().method_9213(class_2561.method_43470("Player does not have enough money."));
                            return 0;
                        }
                        // Only reached after the balance check above passes, so this removes the
                        // full amount.
                        EconomyManager.getInstance().removeBalance(target, amount);
                        ctx.getSource().method_45068(
                            class_2561.method_43470("§aTook §e$" + String.format("%.2f", amount) + " §afrom " + target.method_5477().getString()));
                        return 1;
                    })
                )
            )
        );

        // /setmoney <player> <amount>
        dispatcher.register(class_2170.method_9247("setmoney")
            .requires(source -> isOp(source))
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0))
                    .executes(ctx -> {
                        String targetName = StringArgumentType.getString(ctx, "player");
                        var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                        if (target == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                            return 0;
                        }
                        // Unlike the other money arguments, /setmoney's minimum is 0, so an
                        // operator can set a balance to exactly zero.
                        double amount = DoubleArgumentType.getDouble(ctx, "amount");
                        // Overwrites the balance rather than adjusting it, so any earlier value is
                        // discarded.
                        EconomyManager.getInstance().setBalance(target, amount);
                        ctx.getSource().method_45068(
                            class_2561.method_43470("§aSet " + target.method_5477().getString() + "'s balance to §e$" + String.format("%.2f", amount)));
                        return 1;
                    })
                )
            )
        );

        // /resetmoney <player>
        dispatcher.register(class_2170.method_9247("resetmoney")
            .requires(source -> isOp(source))
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .executes(ctx -> {
                    String targetName = StringArgumentType.getString(ctx, "player");
                    var target = ctx.getSource().method_9211().method_3760().method_14566(targetName);
                    if (target == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Player not found."));
                        return 0;
                    }
                    // The starting balance is read from ViperConfig each time, so a reset uses
                    // whatever value the config holds now.
                    double startingBalance = ViperConfig.getInstance().getStartingBalance();
                    EconomyManager.getInstance().setBalance(target, startingBalance);
                    ctx.getSource().method_45068(
                        class_2561.method_43470("§aReset " + target.method_5477().getString() + "'s balance to §e$" + String.format("%.2f", startingBalance)));
                    return 1;
                })
            )
        );

        // /ecolog
        dispatcher.register(class_2170.method_9247("ecolog")
            .requires(source -> isOp(source))
            .executes(ctx -> {
                // Prints a read-only summary of ViperConfig for operators; nothing is changed.
                var config = ViperConfig.getInstance();
                ctx.getSource().method_45068(class_2561.method_43470("§6=== Economy Info ==="));
                ctx.getSource().method_45068(class_2561.method_43470("§aMode: §e" + config.getEconomyMode()));
                ctx.getSource().method_45068(class_2561.method_43470("§aStarting Balance: §e$" + String.format("%.2f", config.getStartingBalance())));
                // The tax rate is held as a fraction and printed after multiplying by 100, without
                // formatting. For example, 0.1 prints as "10.0%".
                ctx.getSource().method_45068(class_2561.method_43470("§aTax Rate: §e" + (config.getTaxRate() * 100) + "%"));
                ctx.getSource().method_45068(class_2561.method_43470("§aDaily Amount: §e$" + String.format("%.2f", config.getDailyAmount())));
                ctx.getSource().method_45068(class_2561.method_43470("§aDaily Sell Limit: §e$" + String.format("%.2f", config.getDailySellLimit())));
                ctx.getSource().method_45068(class_2561.method_43470("§aServer Shop: §e" + (config.isServerShopEnabled() ? "Enabled" : "Disabled")));
                // The currency item line only appears in physical mode, where that setting is
                // used.
                if (config.isPhysical()) {
                    ctx.getSource().method_45068(class_2561.method_43470("§aCurrency Item: §e" + config.getPhysicalCurrencyItem()));
                }
                // The account count is the size of a top-balances query with no practical limit,
                // so every stored account is gathered just to count them.
                int accountCount = getStorage().getTopBalances(Integer.MAX_VALUE).size();
                ctx.getSource().method_45068(class_2561.method_43470("§aTotal Accounts: §e" + accountCount));
                return 1;
            })
        );
    }
}
