// Stand-in for Brigadier (not served here): holds the command tree, parses a command line against it
// (literals before arguments, each node's requirement checked for the source) and runs the command found.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        boolean first = true;
        while (reader.canRead()) {
            if (!first) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            first = false;
            node = parseChild(node, reader, source, arguments);
        }
        if (node == root || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.children) {
                if ((child.type == null) != literals || !child.requirement.test(source)) continue;
                reader.setCursor(start);
                if (literals) {
                    // A literal matches only when the whole unquoted word equals its name, so one
                    // holding a character outside 0-9 A-Z a-z _ - . + never matches. Brigadier
                    // instead compares the literal's own characters and then wants a space or the
                    // end.
                    if (reader.readUnquotedString().equals(child.name)) return child;
                    continue;
                }
                try {
                    arguments.put(child.name, child.type.parse(reader));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        reader.setCursor(start);
        if (error != null) throw error;
        throw new CommandSyntaxException("Unknown or incomplete command: " + reader.readUnquotedString());
    }
}
