// Stand-in for Minecraft's World (intermediary class_1937): block states, block entities and dropped items
// in maps, no simulation.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1542> droppedItems = new ArrayList<>();

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, class_2680.AIR); }
    public MinecraftServer method_8503() { return server; }
    /**
     * Does nothing in this stub; Minecraft's World.updateListeners passes the block change on to
     * the world's listeners.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public boolean method_8649(class_1542 entity) {
        return droppedItems.add(entity);
    }

    public void setBlock(class_2338 pos, class_2680 state, class_2586 blockEntity) {
        states.put(pos, state);
        blockEntities.put(pos, blockEntity);
    }
}
