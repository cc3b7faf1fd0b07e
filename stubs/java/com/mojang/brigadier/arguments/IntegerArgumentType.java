// Stand-in for Brigadier (not served here): a whole number with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    private IntegerArgumentType() {}

    public static ArgumentType<Integer> integer(int min) {
        return reader -> {
            // A leading plus, as in +5, parses here; Brigadier rejects it.
            int value = reader.readInt();
            if (value < min) {
                throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
            }
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
