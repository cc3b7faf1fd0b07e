/*
 * Registers a /shop command tree and handles creating, removing, inspecting and listing chest
 * shops. Each handler takes the calling player, finds the block they look at through raycast, and
 * reads or changes records in the ChestShopManager singleton, which every handler shares. Shops
 * are keyed by sign position, so lookup and removal go through the sign, while creation also
 * checks the block behind the sign and the chest contents. Handlers return 1 on success and 0
 * after sending an error message.
 */
package viper.economy.shop;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import viper.economy.util.OpChecks;

public class ShopCommand {

	/**
	 * The tree is added when the registration event fires, not at this call. Both price arguments
	 * have a minimum of 0.01, so Brigadier rejects zero or negative prices before createShop runs.
	 * Buy and sell share one handler that differs only by its type string.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("shop")
				.then(class_2170.method_9247("create")
					.then(class_2170.method_9247("buy")
						.then(class_2170.method_9244("price", DoubleArgumentType.doubleArg(0.01))
							.executes(ctx -> createShop(ctx, "BUY"))))
					.then(class_2170.method_9247("sell")
						.then(class_2170.method_9244("price", DoubleArgumentType.doubleArg(0.01))
							.executes(ctx -> createShop(ctx, "SELL")))))
				.then(class_2170.method_9247("remove")
					.executes(ctx -> removeShop(ctx)))
				.then(class_2170.method_9247("info")
					.executes(ctx -> shopInfo(ctx)))
				.then(class_2170.method_9247("list")
					.executes(ctx -> listShops(ctx)))
				.then(class_2170.method_9247("admin").requires(source -> {
					// The admin branch is usable only when method_44023 gives a non-null player
					// that OpChecks reports as an operator. A source that yields null is refused
					// outright.
					class_3222 p = source.method_44023();
					return p != null && OpChecks.isOperator(source.method_9211().method_3760(), p.method_7334());
				}).then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9247("remove").executes(ctx -> adminRemoveShop(ctx))))))
		);
	}

	/**
	 * The checks run in a fixed order: sign, the block behind it, duplicates, then contents.
	 * manager.createShop is called only after all of them pass, so a failure never registers a
	 * partial shop.
	 */
	private static int createShop(CommandContext<class_2168> ctx, String shopType) throws CommandSyntaxException {
		class_2168 source = ctx.getSource();
		class_3222 player = source.method_9207();
		double price = DoubleArgumentType.getDouble(ctx, "price");

		// Raycast to find the sign player is looking at
		class_3965 hit = raycast(player);
		if (hit == null) {
			source.method_9213(class_2561.method_43470("You must look at a wall sign"));
			return 0;
		}

		class_2338 signPos = hit.method_17777();
		class_1937 world = player.method_51469();
		class_2680 signState = world.method_8320(signPos);
		if (!(signState.method_26204() instanceof class_2551)) {
			source.method_9213(class_2561.method_43470("You must look at a wall sign"));
			return 0;
		}

		// Find the chest the sign is attached to (behind the sign)
		class_2350 facing = signState.method_11654(class_2551.field_11726);
		class_2338 chestPos = signPos.method_10093(facing.method_10153());
		class_2680 chestState = world.method_8320(chestPos);
		if (!(chestState.method_26204() instanceof class_2281)) {
			source.method_9213(class_2561.method_43470("The sign must be attached to a chest"));
			return 0;
		}

		ChestShopManager manager = ChestShopManager.getInstance();

		// Check if a shop already exists at this sign or chest
		if (manager.getShopAtSign(signPos) != null) {
			source.method_9213(class_2561.method_43470("A shop already exists at this sign"));
			return 0;
		}
		// Checking the chest as well keeps each chest to one shop, even when a second sign points
		// at it.
		if (manager.getShopAtChest(chestPos) != null) {
			source.method_9213(class_2561.method_43470("A shop already exists for this chest"));
			return 0;
		}

		// Determine what item is in the chest
		class_1263 chestInv = class_2281.method_17458((class_2281) chestState.method_26204(), chestState, world, chestPos, true);
		// The item comes from the first non-empty slot only. For a chest with slot 0 empty and
		// slots 3 and 7 holding different items, the item in slot 3 is recorded.
		class_2960 itemId = null;
		for (int i = 0; i < chestInv.method_5439(); i++) {
			class_1799 stack = chestInv.method_5438(i);
			if (!stack.method_7960()) {
				itemId = class_7923.field_41178.method_10221(stack.method_7909());
				break;
			}
		}

		if (itemId == null) {
			source.method_9213(class_2561.method_43470("The chest is empty"));
			return 0;
		}

		manager.createShop(player, signPos, chestPos, shopType, price, itemId);
		source.method_9226(() -> class_2561.method_43470("Shop created"), true);
		return 1;
	}

	/**
	 * Removal needs the stored owner UUID to equal the caller's method_5667 value. It is keyed by
	 * the shop's sign position, the same key getShopAtSign uses.
	 */
	private static int removeShop(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_2168 source = ctx.getSource();
		class_3222 player = source.method_9207();

		ChestShopData shop = getTargetedShop(player);
		if (shop == null) {
			source.method_9213(class_2561.method_43470("You must look at a shop sign"));
			return 0;
		}

		if (!shop.ownerUuid().equals(player.method_5667())) {
			source.method_9213(class_2561.method_43470("This is not your shop"));
			return 0;
		}

		ChestShopManager.getInstance().removeShop(shop.signPos());
		source.method_9226(() -> class_2561.method_43470("Shop removed"), true);
		return 1;
	}

	/**
	 * There is no ownership check, so anyone can read a shop. The price is plain double
	 * concatenation, so 5.0 prints as $5.0.
	 */
	private static int shopInfo(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_2168 source = ctx.getSource();
		class_3222 player = source.method_9207();

		ChestShopData shop = getTargetedShop(player);
		if (shop == null) {
			source.method_9213(class_2561.method_43470("You must look at a shop sign"));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("--- Shop Info ---"), false);
		source.method_9226(() -> class_2561.method_43470("Owner: " + shop.ownerName()), false);
		source.method_9226(() -> class_2561.method_43470("Type: " + shop.shopType()), false);
		source.method_9226(() -> class_2561.method_43470("Price: $" + shop.price()), false);
		source.method_9226(() -> class_2561.method_43470("Item: " + shop.itemId().toString()), false);
		return 1;
	}

	private static int listShops(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_2168 source = ctx.getSource();
		class_3222 player = source.method_9207();

		List<ChestShopData> shops = ChestShopManager.getInstance().getPlayerShops(player.method_5667());
		if (shops.isEmpty()) {
			source.method_9226(() -> class_2561.method_43470("You have no shops"), false);
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("--- Your Shops (" + shops.size() + ") ---"), false);
		for (int i = 0; i < shops.size(); i++) {
			ChestShopData s = shops.get(i);
			// The loop counter changes on each pass, so it is copied into an effectively final
			// local the lambda can capture. Entries are shown numbered from 1.
			int idx = i;
			source.method_9226(() -> class_2561.method_43470((idx + 1) + ". [" + s.shopType() + "] " + s.itemId().toString() + " - $" + s.price()), false);
		}
		return 1;
	}

	/**
	 * The admin picks the shop by looking at it; the named player only confirms. Removal happens
	 * only when that player's UUID matches the stored owner, so naming the wrong player leaves the
	 * shop in place.
	 */
	private static int adminRemoveShop(CommandContext<class_2168> ctx) throws CommandSyntaxException {
		class_2168 source = ctx.getSource();
		class_3222 admin = source.method_9207();
		class_3222 target = class_2186.method_9315(ctx, "player");

		ChestShopData shop = getTargetedShop(admin);
		if (shop == null) {
			source.method_9213(class_2561.method_43470("You must look at a shop sign"));
			return 0;
		}

		if (!shop.ownerUuid().equals(target.method_5667())) {
			source.method_9213(class_2561.method_43470("This shop does not belong to " + target.method_5477().getString()));
			return 0;
		}

		ChestShopManager.getInstance().removeShop(shop.signPos());
		source.method_9226(() -> class_2561.method_43470("Removed shop belonging to " + target.method_5477().getString()), true);
		return 1;
	}

	/**
	 * The block at the hit must still be class_2551. A position whose block has changed returns
	 * null even if the manager still holds a record there.
	 */
	private static ChestShopData getTargetedShop(class_3222 player) {
		class_3965 hit = raycast(player);
		if (hit == null) return null;

		class_2338 pos = hit.method_17777();
		class_1937 world = player.method_51469();
		class_2680 state = world.method_8320(pos);
		if (!(state.method_26204() instanceof class_2551)) return null;

		return ChestShopManager.getInstance().getShopAtSign(pos);
	}

	/**
	 * The hit is returned as class_3965 only when its type is field_1332. Any other type gives
	 * null, which callers report as an error.
	 */
	private static class_3965 raycast(class_3222 player) {
		class_239 hit = player.method_5745(5.0, 1.0F, false);
		if (hit.method_17783() == class_239.class_240.field_1332) {
			return (class_3965) hit;
		}
		return null;
	}
}
