// Stand-in for Minecraft's EntityArgument: only what Echoes of Avalon calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

// Parses a player name, @s (the player running the command) or @a (every player of the source's level); players are looked up when the command runs.
public class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }

    public static EntityArgument players() { return new EntityArgument(false); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String selector = reader.readUnquotedString();
        if (selector.isEmpty()) throw new CommandSyntaxException("Expected a player at position " + start);
        // Only names, @s and @a pass here; Minecraft's parser also takes @p, @r, @e, bracketed
        // selector options and UUIDs.
        if (selector.startsWith("@") && !selector.equals("@s") && !selector.equals("@a")) throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
        if (single && selector.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return selector;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> found = switch (selector) {
            case "@s" -> source.getEntity() instanceof ServerPlayer player ? List.of(player) : List.of();
            // @a lists only the source level's players here; in Minecraft it covers players in
            // every dimension.
            case "@a" -> List.copyOf(source.getLevel().players());
            default -> source.getLevel().players().stream().filter(player -> player.getName().getString().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
