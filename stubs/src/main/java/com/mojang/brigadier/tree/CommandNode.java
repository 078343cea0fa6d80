// Stand-in for Brigadier's CommandNode: only what Echoes of Avalon calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

// A literal node when type is null, an argument node otherwise.
public class CommandNode<S> {
    private final String name;
    private final @Nullable ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final @Nullable Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, @Nullable ArgumentType<?> type, Predicate<S> requirement, @Nullable Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public boolean isArgument() { return type != null; }
    public boolean canUse(S source) { return requirement.test(source); }
    public @Nullable Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    /**
     * A child whose name is already present replaces the old node here; real Brigadier's addChild
     * merges the new node's command and children into the existing one.
     */
    public void addChild(CommandNode<S> child) { children.put(child.name, child); }

    public @Nullable Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        int start = reader.getCursor();
        if (!reader.readUnquotedString().equals(name)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown or incomplete command at position " + start + ": " + reader.getString());
        }
        return null;
    }
}
