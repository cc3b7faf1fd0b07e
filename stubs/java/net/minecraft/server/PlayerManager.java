// Stand-in for Minecraft's PlayerManager: the online players and the operator list.
package net.minecraft.server;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11560;
import net.minecraft.class_3222;

public class PlayerManager {
    final Map<UUID, class_3222> players = new LinkedHashMap<>();
    final Set<UUID> operators = new HashSet<>();

    public class_3222 method_14566(String name) {
        for (class_3222 player : players.values()) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public class_3222 method_14602(UUID id) {
        return players.get(id);
    }

    public boolean method_14569(class_11560 entry) {
        return operators.contains(entry.profile().getId());
    }
}
