/*
 * Holds a portal's position and facing; the constructor throws IllegalArgumentException for UP or
 * DOWN, so every instance faces a horizontal direction.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze.room;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record MazePortalInfo(BlockPos pos, Direction facing) {
    public MazePortalInfo(BlockPos pos, Direction facing) {
        if (facing == Direction.UP || facing == Direction.DOWN)
            throw new IllegalArgumentException("Direction must be horizontal!");

        this.pos = pos;
        this.facing = facing;
    }
}
