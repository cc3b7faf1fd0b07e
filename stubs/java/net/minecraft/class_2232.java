// Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232): reads namespace:path, with
// the namespace minecraft when none is given.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2232 {
    private class_2232() {}

    public static ArgumentType<class_2960> method_9441() {
        return reader -> {
            StringBuilder id = new StringBuilder();
            while (reader.canRead() && "0123456789abcdefghijklmnopqrstuvwxyz_:/.-".indexOf(reader.peek()) >= 0) {
                id.append(reader.peek());
                reader.skip();
            }
            int colon = id.indexOf(":");
            String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
            String path = id.substring(colon + 1);
            if (path.contains(":")) throw new CommandSyntaxException("Invalid ID");
            return class_2960.method_60655(namespace, path);
        };
    }

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }
}
