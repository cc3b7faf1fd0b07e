// Stand-in for the dedicated server's console: reads the lines listed in the README from standard input,
// one at a time, and acts them out on the stand-in server.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1263;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2551;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2885;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

final class StandInConsole {
    private final MinecraftServer server;

    StandInConsole(MinecraftServer server) {
        this.server = server;
    }

    void run(BufferedReader input) throws IOException {
        String line;
        while ((line = input.readLine()) != null && !line.strip().equals("stop")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                handle(line, line.split(" +"));
            } catch (RuntimeException e) {
                System.out.println("[Server] Cannot do '" + line + "': " + e.getMessage());
            }
        }
        server.stop();
    }

    private void handle(String line, String[] w) {
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            // Adds the name's offline UUID straight to the set; Minecraft's op also writes the ops
            // list file.
            case "op" -> server.method_3760().operators.add(MinecraftServer.offlineUuid(w[1]));
            case "console" -> server.method_3734().method_44252(server.method_3739(), rest(line, 1));
            case "as" -> server.method_3734().method_44252(new class_2168(server, player(w[1]), false), rest(line, 2));
            case "give" -> player(w[1]).method_31548().method_7394(new class_1799(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "inv" -> System.out.println("[Server] " + w[1] + "'s inventory: " + describe(player(w[1]).method_31548()));
            case "chest" -> {
                class_2595 chest = new class_2595(server.world, pos(w, 1));
                server.world.setBlock(pos(w, 1), new class_2680(class_2281.CHEST, Map.of()), chest);
                for (int i = 4; i + 1 < w.length; i += 2) {
                    chest.method_5447((i - 4) / 2, new class_1799(item(w[i]), Integer.parseInt(w[i + 1])));
                }
            }
            case "sign" -> server.world.setBlock(pos(w, 1), new class_2680(class_2551.WALL_SIGN,
                    Map.of(class_2551.field_11726, class_2350.valueOf(w[4].toUpperCase(Locale.ROOT)))),
                    new class_2625(server.world, pos(w, 1)));
            case "block" -> System.out.println("[Server] block " + pos(w, 1) + ": " + describe(server.world.method_8321(pos(w, 1))));
            case "look" -> player(w[1]).lookingAt = pos(w, 2);
            case "use" -> player(w[1]).networkHandler.method_12046(new class_2885(new class_3965(pos(w, 2))));
            case "click" -> {
                class_3222 player = player(w[1]);
                if (player.currentScreen == null) throw new IllegalArgumentException(w[1] + " has no screen open");
                int button = w.length > 3 && w[3].equals("right") ? 1 : 0;
                player.currentScreen.method_7593(Integer.parseInt(w[2]), button, class_1713.PICKUP, player);
            }
            case "screen" -> {
                class_3222 player = player(w[1]);
                if (player.currentScreen == null) throw new IllegalArgumentException(w[1] + " has no screen open");
                List<String> shown = new ArrayList<>();
                List<class_1735> slots = player.currentScreen.slots;
                for (int i = 0; i < slots.size(); i++) {
                    class_1799 stack = slots.get(i).stack();
                    if (slots.get(i).inventory != player.method_31548() && !stack.method_7960() && !stack.method_31574(class_1802.field_8871)) {
                        shown.add(i + "=" + stack);
                    }
                }
                System.out.println("[Server] " + w[1] + "'s screen \"" + player.currentScreen.title.getString() + "\": " + String.join(", ", shown));
            }
            default -> throw new IllegalArgumentException("unknown line (the README lists the console's lines)");
        }
    }

    private static String rest(String line, int words) {
        return line.split(" +", words + 1)[words];
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " is online");
        return player;
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.get(id);
        if (item == null) throw new IllegalArgumentException("no item " + id + " in the stand-in registry");
        return item;
    }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** Non-empty slots as slot=item xcount. */
    private static String describe(class_1263 inventory) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) shown.add(i + "=" + inventory.method_5438(i));
        }
        return String.join(", ", shown);
    }

    private static String describe(class_2586 blockEntity) {
        if (blockEntity instanceof class_2595 chest) return "chest " + describe((class_1263) chest);
        if (blockEntity instanceof class_2625 sign) {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < 4; i++) lines.add(sign.method_49853().line(i).getString().replaceAll("§.", ""));
            return "sign " + String.join(" | ", lines);
        }
        return "nothing";
    }
}
