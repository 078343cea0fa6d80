// Stand-in for Minecraft's Rotation: only what Echoes of Avalon calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

// Quarter turns clockwise seen from above; the ordinal is the number of turns.
public enum Rotation implements StringRepresentable {
    NONE("none"),
    CLOCKWISE_90("clockwise_90"),
    CLOCKWISE_180("180"),
    COUNTERCLOCKWISE_90("counterclockwise_90");

    public static final Codec<Rotation> CODEC = StringRepresentable.fromEnum(Rotation::values);

    private final String id;

    Rotation(String id) { this.id = id; }

    public Rotation getRotated(Rotation other) { return values()[(ordinal() + other.ordinal()) % 4]; }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(values().length)]; }

    @Override
    public String getSerializedName() { return id; }
}
