// Stand-in for Minecraft's dedicated server: one world, the players, the command manager. start() runs
// the mod's "main" entrypoints, makes the command manager (which fires the command registration event),
// loads the world (method_3786, which the mod's ServerLoadMixin hooks) and hands over to the console.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class MinecraftServer {
    public final class_1937 world = new class_1937(this);
    private final PlayerManager playerManager = new PlayerManager();
    private final class_2170 commandManager = new class_2170();

    public static void start(List<String> entrypoints, BufferedReader input) throws Exception {
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        MinecraftServer server = new MinecraftServer();
        server.method_3786();
        System.out.println("[Server] Done: the stand-in server is running");
        new StandInConsole(server).run(input);
    }

    public PlayerManager method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return new class_2168(this, null, false); }

    /** Loads the worlds; the stand-in's world starts empty. */
    protected void method_3786() {
    }

    public void print(String who, class_2561 message) {
        System.out.println("[" + who + "] " + message.getString().replaceAll("§.", ""));
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void join(String name) {
        class_3222 player = new class_3222(this, new GameProfile(offlineUuid(name), name));
        playerManager.players.put(player.method_5667(), player);
        System.out.println("[Server] " + name + " joined the game");
        ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(player.networkHandler, null, this));
    }

    void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(l -> l.onServerStopping(this));
        System.out.println("[Server] Stopped");
    }
}
