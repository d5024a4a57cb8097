// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.HashMap;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    // A literal (no type) takes a word; an argument, a greedy string, the rest.
    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        ArgumentBuilder<S> node = root;
        while (node != null && !input.isEmpty()) {
            String word = input.split(" ")[0];
            node = node.children.stream().filter(n -> n.type != null || n.name.equals(word)).findFirst().orElse(null);
            if (node != null && node.type != null) {
                context.arguments().put(node.name, input);
            }
            input = node == null || node.type != null ? "" : input.substring(word.length()).trim();
        }
        if (node == null || node.command == null) {
            // Brigadier throws CommandSyntaxException here; this stub throws
            // IllegalArgumentException instead.
            throw new IllegalArgumentException("Unknown or incomplete command");
        }
        return node.command.applyAsInt(context);
    }
}
