// Stand-in for Minecraft's Mirror: only what Echoes of Avalon calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

// LEFT_RIGHT flips along Z (north <-> south), FRONT_BACK flips along X (west <-> east).
public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        return switch (this) {
            case LEFT_RIGHT -> direction.getAxis() == Direction.Axis.Z ? direction.getOpposite() : direction;
            case FRONT_BACK -> direction.getAxis() == Direction.Axis.X ? direction.getOpposite() : direction;
            case NONE -> direction;
        };
    }
}
