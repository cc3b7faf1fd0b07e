// Stand-in for Brigadier (not served here): a number with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType {
    private DoubleArgumentType() {}

    public static ArgumentType<Double> doubleArg(double min) {
        return reader -> {
            // Reads via readUnquotedString, so 1e3 or NaN parse; Brigadier rejects them.
            double value = reader.readDouble();
            if (value < min) {
                throw new CommandSyntaxException("Double must not be less than " + min + ", found " + value);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
