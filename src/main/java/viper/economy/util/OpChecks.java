package viper.economy.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Centralized helpers for vanilla operator checks.
 *
 * <p>The operator list serves as the permission model. The {@code PlayerManager} operator check
 * exists with different parameter types across Minecraft versions, so this class resolves the
 * matching overload reflectively and falls back to {@code false} when none is available.</p>
 */
public final class OpChecks {
    private static final String PLAYER_CONFIG_ENTRY_CLASS = "net.minecraft.class_11560";
    private static final String IS_OPERATOR_METHOD = "method_14569";

    private OpChecks() {
    }

    public static boolean isOperator(final Object playerManager, final GameProfile profile) {
        if (playerManager == null || profile == null) {
            return false;
        }

        final Boolean modern = tryModern(playerManager, profile);
        if (modern != null) {
            return modern;
        }

        final Boolean legacy = tryLegacy(playerManager, profile);
        if (legacy != null) {
            return legacy;
        }

        return false;
    }

    // Overload taking a config entry wrapped around the profile; null when unavailable.
    private static Boolean tryModern(final Object playerManager, final GameProfile profile) {
        try {
            final Class<?> entryClass = Class.forName(PLAYER_CONFIG_ENTRY_CLASS);
            final Constructor<?> ctor = entryClass.getDeclaredConstructor(GameProfile.class);
            ctor.setAccessible(true);
            final Object entry = ctor.newInstance(profile);

            final Method m = playerManager.getClass().getMethod(IS_OPERATOR_METHOD, entryClass);
            final Object result = m.invoke(playerManager, entry);
            return result instanceof Boolean ? (Boolean) result : null;
        } catch (final ReflectiveOperationException | LinkageError | SecurityException ignored) {
            return null;
        }
    }

    // Overload taking the GameProfile directly; null when unavailable.
    private static Boolean tryLegacy(final Object playerManager, final GameProfile profile) {
        try {
            final Method m = playerManager.getClass().getMethod(IS_OPERATOR_METHOD, GameProfile.class);
            final Object result = m.invoke(playerManager, profile);
            return result instanceof Boolean ? (Boolean) result : null;
        } catch (final ReflectiveOperationException | LinkageError | SecurityException ignored) {
            return null;
        }
    }
}
