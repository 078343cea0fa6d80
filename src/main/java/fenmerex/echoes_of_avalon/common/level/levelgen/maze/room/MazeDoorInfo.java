package fenmerex.echoes_of_avalon.common.level.levelgen.maze.room;

import fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

/**
 * A record containing information on a Door within a MazeRoom
 *
 * @param pos The BlockPos origin describing where the Door is located relative to a MazeRoom's spawn location
 * @param direction The direction the Door faces
 * @param type The DoorType of the door
 * @param active Whether the Door may be used as an exit point
 * */
public record MazeDoorInfo(BlockPos pos, Direction direction, DungeonDoorBlock.Type type, boolean active) {
    /**
     * Rejecting vertical directions keeps every door facing along X or Z, which door carving and
     * room offsets depend on.
     */
    public MazeDoorInfo {
        if (direction.getAxis() == Direction.Axis.Y)
            throw new IllegalArgumentException("Direction must be horizontal!");
    }

    /**
     * Generates a clone of this MazeDoorInfo, but with {@code active = false}<br>
     * Useful for marking Doors you only want to generate as doors, not probable exit points.
     * */
    public MazeDoorInfo inactive() {
        // Record equality includes active, so this copy never equals the active original when used
        // as a map key.
        return new MazeDoorInfo(pos, direction, type, false);
    }

    public static MazeDoorInfo transformed(MazeDoorInfo info, StructureTransform transform, Vec3i transformedSize) {
        // Returns the same instance when nothing changes, so equality lookups keep matching.
        if (transform.isNoTransform())
            return info;

        // Position and direction are transformed; type and active are kept.
        return new MazeDoorInfo(transform.transform(info.pos, transformedSize), transform.transform(info.direction), info.type, info.active);
    }
}
