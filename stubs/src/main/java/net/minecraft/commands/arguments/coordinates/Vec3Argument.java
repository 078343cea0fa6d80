// Stand-in for Minecraft's Vec3Argument: only what Echoes of Avalon calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

// Three numbers; "~" or "~n" is relative to the source's position, a whole x or z means the middle of that block.
public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    public static Vec3Argument vec3() { return new Vec3Argument(); }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinate x = Coordinate.read(reader, true);
        separator(reader);
        Coordinate y = Coordinate.read(reader, false);
        separator(reader);
        return new Coordinates(x, y, Coordinate.read(reader, true));
    }

    private static void separator(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates) at position " + reader.getCursor());
        reader.skip();
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        Vec3 origin = context.getSource().getPosition();
        return new Vec3(c.x().resolve(origin.x()), c.y().resolve(origin.y()), c.z().resolve(origin.z()));
    }

    public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {}

    public record Coordinate(boolean relative, double value) {
        static Coordinate read(StringReader reader, boolean centerWhole) throws CommandSyntaxException {
            // No ^ local coordinates are read here, unlike Minecraft's Vec3Argument, which also
            // accepts them.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                return new Coordinate(true, reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0);
            }
            int start = reader.getCursor();
            double value = reader.readDouble();
            boolean whole = reader.getString().substring(start, reader.getCursor()).indexOf('.') < 0;
            return new Coordinate(false, centerWhole && whole ? value + 0.5 : value);
        }

        double resolve(double origin) { return relative ? origin + value : value; }
    }
}
