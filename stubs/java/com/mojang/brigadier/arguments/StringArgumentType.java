// Stand-in for Brigadier (not served here): word() reads an unquoted word, string() also takes "quoted text".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    private StringArgumentType() {}

    public static ArgumentType<String> word() {
        return reader -> reader.readUnquotedString();
    }

    public static ArgumentType<String> string() {
        return reader -> reader.readString();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
