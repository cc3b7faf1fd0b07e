// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, a player or
// the console (player null); a silent source shows nothing.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_3222 player, boolean silent) {
        this.server = server;
        this.player = player;
        this.silent = silent;
    }

    public class_3222 method_44023() { return player; }
    public MinecraftServer method_9211() { return server; }
    public class_2168 method_9217() { return new class_2168(server, player, true); }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_45068(class_2561 message) {
        if (silent) return;
        if (player != null) {
            player.method_7353(message, false);
        } else {
            server.print("Console", message);
        }
    }

    public void method_9213(class_2561 message) {
        method_45068(message);
    }

    /**
     * broadcastToOps is ignored here; in Minecraft, sendFeedback with it true also tells other
     * online operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        method_45068(feedback.get());
    }
}
