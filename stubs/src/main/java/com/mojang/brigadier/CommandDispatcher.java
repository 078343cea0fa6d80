// Stand-in for Brigadier's CommandDispatcher: only what Echoes of Avalon calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return dispatch(root, new StringReader(input), source, new LinkedHashMap<>());
    }

    // Walks the tree word by word: the first child that accepts the next word is followed; at the end of the input its command runs.
    private int dispatch(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor() + ": " + reader.getString());
            return node.getCommand().run(new CommandContext<>(source, arguments));
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor() + ": " + reader.getString());
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        // Children are tried in insertion order and the first that parses wins. Real Brigadier
        // instead prefers a literal matching the next word over argument siblings, so an argument
        // registered before a literal can win here but not there.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor() + ": " + reader.getString());
            } catch (CommandSyntaxException e) {
                if (failure == null || child.isArgument()) failure = e;
                continue;
            }
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            if (child.isArgument()) childArguments.put(child.getName(), value);
            return dispatch(child, reader, source, childArguments);
        }
        reader.setCursor(start);
        if (failure != null) throw failure;
        throw new CommandSyntaxException((node == root ? "Unknown command" : "Incorrect argument for command") + " at position " + start + ": " + reader.getString());
    }
}
