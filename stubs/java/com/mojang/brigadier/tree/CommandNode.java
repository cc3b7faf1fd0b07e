// Stand-in for Brigadier (not served here): a node of the command tree, a literal (type null) or an argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public Predicate<S> requirement;
    public Command<S> command;
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    /** Adds a child, merging it into a literal child of the same name as Brigadier does. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> child : children) {
            if (child.type == null && node.type == null && child.name.equals(node.name)) {
                if (node.command != null) child.command = node.command;
                node.children.forEach(child::addChild);
                return;
            }
        }
        children.add(node);
    }
}
