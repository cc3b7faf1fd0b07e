// Stand-in for Minecraft's PlayerConfigEntry (intermediary class_11560): a profile in the operator list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_11560 {
    private final GameProfile profile;

    public class_11560(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile profile() {
        return profile;
    }
}
