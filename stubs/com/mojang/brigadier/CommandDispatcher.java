// Stand-in for Mojang's brigadier (not served): parses typed command lines and runs them.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Holds the registered command trees and dispatches a line through them. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Unlike brigadier, which builds the builder into a LiteralCommandNode and returns that node,
     * this stub keeps and returns the builder itself, and execute walks the builders directly.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** Walks the tree word by word, skipping nodes whose requirement the source fails, then runs the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                reader.expect(' ');
            }
            node = match(children, reader, context);
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(context.getSource())) {
                continue;
            }
            try {
                if (node.parse(reader, context)) {
                    return node;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at position " + start);
    }
}
