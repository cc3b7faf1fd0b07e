package viper.economy.shop;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import viper.economy.ViperEconomy;
import viper.economy.config.PricesConfig;

public class CommandRewards {

    /**
     * Run all configured BUY-command rewards.
     * Each entry is executed as a server command. The literal token {player} is replaced with the player's name.
     *
     * @return number of commands successfully dispatched
     */
    public static int runBuyCommands(class_3222 player, PricesConfig.ItemInfo item) {
        List<String> commands = item.getCommands();
        if (commands == null || commands.isEmpty()) return 0;

        MinecraftServer server = player.method_51469().method_8503();
        if (server == null) return 0;

        String playerName = player.method_5477().getString();
        int ran = 0;
        for (String raw : commands) {
            if (raw == null || raw.isBlank()) continue;
            String command = raw.replace("{player}", playerName);
            try {
                server.method_3734().method_44252(server.method_3739().method_9217(), command);
                ran++;
            } catch (Exception e) {
                ViperEconomy.LOGGER.error("Failed to run shop reward command '{}' for {}", command, playerName, e);
            }
        }

        if (ran > 0) {
            player.method_7353(class_2561.method_43470("§d§lRewards applied!"), false);
        }
        return ran;
    }
}
