// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a player's profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 {
    private final GameProfile profile;

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public UUID method_5667() { return profile.getId(); }
    public GameProfile method_7334() { return profile; }
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
}
