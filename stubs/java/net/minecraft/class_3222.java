// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server with an
// inventory, the block it looks at and the screen it has open; messages it receives are printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final class_1661 inventory = new class_1661();
    public final class_3244 networkHandler = new class_3244(this);
    public class_2338 lookingAt;
    public class_1703 currentScreen;
    private int syncId;

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
    }

    public class_1937 method_51469() { return server.world; }
    public class_1661 method_31548() { return inventory; }
    /**
     * Always slot 0 here; Minecraft returns the selected hotbar slot.
     */
    public class_1799 method_6047() { return inventory.method_5438(0); }
    /**
     * Every player stands at 0, 64, 0 in this stub.
     */
    public double method_23317() { return 0; }
    public double method_23318() { return 64; }
    public double method_23321() { return 0; }

    public void method_7353(class_2561 message, boolean overlay) {
        server.print(method_7334().getName(), message);
    }

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // maxDistance is ignored; any block set in lookingAt counts as hit.
        return lookingAt == null ? new class_239(class_239.class_240.MISS) : new class_3965(lookingAt);
    }

    public OptionalInt method_17355(class_3908 factory) {
        currentScreen = factory.createMenu(++syncId, inventory, this);
        currentScreen.title = factory.method_5476();
        method_7353(class_2561.method_43470("[opened screen \"" + currentScreen.title.getString() + "\"]"), false);
        return OptionalInt.of(syncId);
    }
}
