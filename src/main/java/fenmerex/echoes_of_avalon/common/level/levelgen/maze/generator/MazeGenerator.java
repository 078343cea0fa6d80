/*
 * Builds a fixed chain of three rooms: an entrance, one ordinary room and a boss room, each joined
 * to the room before it through a pair of doors. Both public methods pick templates from the
 * MazeType with one shared random source and register rooms on a MazeInstance.Generation. For each
 * link they pop an exit door from the previous room and a matching door from the next, shift the
 * next room so the two doors line up, and record the link on both rooms. createMazeLayout then
 * writes blocks straight into a level. createMazeInstance instead returns the result of generating
 * at the zero position, and picks a random rotation and mirror when no transform is given.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze.generator;

import fenmerex.echoes_of_avalon.common.level.levelgen.maze.MazeInstance;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.MazeType;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.room.MazeDoorInfo;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;

import it.unimi.dsi.fastutil.ints.IntIntPair;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

import org.jspecify.annotations.Nullable;

public class MazeGenerator {
    /**
     * Every template and door pick in both methods uses this one source. It is created without any
     * seed taken from the level, so two calls with the same arguments can produce different
     * layouts.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Generates a maze layout (entrance, one room and a boss room) for the provided MazeType
     * and places it in the given level.
     *
     * @param type MazeType describing what and info to generate
     * @param level Server level to generate this maze in
     * @param origin BlockPos to use as the basis of generation for the maze
     * @param transform StructureTransform describing how to place room templates and collect structure info
     * */
    public static void createMazeLayout(MazeType type, ServerLevel level, BlockPos origin, StructureTransform transform) {
        // The given transform is used unchanged; unlike createMazeInstance, this method never
        // picks a random one.
        var genInst = new MazeInstance.Generation(type, transform);

        // Both templates are drawn before any room is registered, so a MazeType with no entrance
        // or no boss room fails here with a NullPointerException carrying this message.
        var entrance = Objects.requireNonNull(type.randomRoomForType(MazeRoomType.ENTRANCE, RANDOM), "Invalid MazeType '" + type.getId() + "'! No entrances present!");
        var goal = Objects.requireNonNull(type.randomRoomForType(MazeRoomType.BOSS, RANDOM), "Invalid MazeType '" + type.getId() + "'! No goals (boss rooms) present!");

        // The entrance is the anchor at the zero position, and every later room position is
        // derived from it; origin is applied only in the final generate call.
        int prevRoom = genInst.addRoom(entrance);
        genInst.placeRoom(prevRoom, BlockPos.ZERO);

        BlockPos prevPos = genInst.getRoom(prevRoom).getPlacementPos();
        // Popping takes the exit out of the room's available doors, so it cannot be chosen again;
        // null means no active door is left.
        var chosenExit = Objects.requireNonNull(genInst.getRoom(prevRoom).popRandomAvailableDoor(RANDOM), "Invalid MazeType '" + type.getId() + "'! Entrance has no available exits!");
        int nextRoom = genInst.addRoom(Objects.requireNonNull(type.randomRoomForType(MazeRoomType.ROOM, RANDOM), "Invalid MazeType '" + type.getId() + "'! No rooms present!"));
        // Only a door facing opposite to the exit and having the same door type qualifies; false
        // is passed for allowRotation.
        var chosenEntrance = Objects.requireNonNull(genInst.getRoom(nextRoom).popAvailableMatchingDoor(chosenExit, RANDOM, false), "Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no entrances!");

        // Every MazeDoorInfo goes through a constructor that rejects vertical directions, so
        // getOffset never returns null here.
        var placementOffset = Objects.requireNonNull(getOffset(chosenExit, genInst.getRoom(nextRoom).getSize()));

        // Example: the previous room is at (0,0,0), its exit is at (4,1,10) facing NORTH, and the
        // next room is 9 wide with its entrance door at y 3. The offset is then (-4,0), which
        // gives (0,-2,10). Subtracting the entrance height puts both doors on the same level.
        genInst.getRoom(nextRoom).setPlacementPos(
                new BlockPos(
                        prevPos.getX() + chosenExit.pos().getX() + placementOffset.leftInt(),
                        prevPos.getY() + chosenExit.pos().getY() - chosenEntrance.pos().getY(),
                        prevPos.getZ() + chosenExit.pos().getZ() + placementOffset.rightInt()
                )
        );
        // The link is stored on both rooms as (own id, other id). MazeRoom.Generation.generate
        // opens only linked active doors and fills the rest with bedrock.
        genInst.getRoom(prevRoom).setDoorRoomConnectionData(chosenExit, prevRoom, nextRoom);
        genInst.getRoom(nextRoom).setDoorRoomConnectionData(chosenEntrance, nextRoom, prevRoom);

        // The middle room becomes the previous room. Its entrance door was already popped, so the
        // exit chosen next must be a different door.
        prevPos = genInst.getRoom(nextRoom).getPlacementPos();
        chosenExit = Objects.requireNonNull(genInst.getRoom(nextRoom).popRandomAvailableDoor(RANDOM), "Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no available exits!");
        prevRoom = nextRoom;
        // The boss template drawn at the start is registered only now, so its id comes after the
        // middle room's.
        nextRoom = genInst.addRoom(goal);
        chosenEntrance = Objects.requireNonNull(genInst.getRoom(nextRoom).popAvailableMatchingDoor(chosenExit, RANDOM, false), "Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no entrances!");

        // Same alignment as the first link, now using the boss room's size and the middle room's
        // exit.
        placementOffset = Objects.requireNonNull(getOffset(chosenExit, genInst.getRoom(nextRoom).getSize()));

        genInst.getRoom(nextRoom).setPlacementPos(
                new BlockPos(
                        prevPos.getX() + chosenExit.pos().getX() + placementOffset.leftInt(),
                        prevPos.getY() + chosenExit.pos().getY() - chosenEntrance.pos().getY(),
                        prevPos.getZ() + chosenExit.pos().getZ() + placementOffset.rightInt()
                )
        );
        genInst.getRoom(prevRoom).setDoorRoomConnectionData(chosenExit, prevRoom, nextRoom);
        genInst.getRoom(nextRoom).setDoorRoomConnectionData(chosenEntrance, nextRoom, prevRoom);

        genInst.generate(level, origin);
    }

    /**
     * Returns the next room's corner offset as (x, z), chosen by the direction opposite the exit.
     * Java division truncates toward zero, so a width of 9 gives -4 and a width of 10 gives -5.
     */
    private static @Nullable IntIntPair getOffset(MazeDoorInfo exit, Vec3i size) {
        var offsetDir = exit.direction().getOpposite();

        // Example for a room 9 wide and 11 deep: SOUTH gives (-4, 0), NORTH (-4, -11), EAST (0,
        // -5) and WEST (-9, -5).
        return switch (offsetDir) {
            case SOUTH -> IntIntPair.of(-size.getX() / 2, 0);
            case NORTH -> IntIntPair.of(-size.getX() / 2, -size.getZ());
            case EAST -> IntIntPair.of(0, -size.getZ() / 2);
            case WEST -> IntIntPair.of(-size.getX(), -size.getZ() / 2);
            default -> null;
        };
    }

    /**
     * Generates a MazeInstance of the MazeType provided, optionally
     * using the StructureTransform provided as a base.
     * <p>
     * If you specifically want to make sure the final MazeInstance
     * has a specific base transformation applied to it, add it to your
     * provided StructureTransform before passing it as an argument.
     *
     * @param transform a StructureTransform describing how the MazeType's rooms should be placed and transformed
     * @param type a MazeType to generate a MazeInstance from
     *
     * @return a MazeInstance based on the provided MazeType and optional StructureTransform
     * */
    public static MazeInstance createMazeInstance(MazeType type, @Nullable StructureTransform transform) {
        // With no transform given, one rotation and one mirror are drawn from the shared source.
        if (transform == null)
            transform = new StructureTransform(Rotation.getRandom(RANDOM), Mirror.values()[RANDOM.nextInt(Mirror.values().length)]);

        var genInst = new MazeInstance.Generation(type, transform);

        var entrance = type.randomRoomForType(MazeRoomType.ENTRANCE, RANDOM);
        var goal = type.randomRoomForType(MazeRoomType.BOSS, RANDOM);

        // Unlike createMazeLayout, missing templates or doors here raise IllegalArgumentException;
        // only the ordinary-room pick below still throws a NullPointerException through
        // requireNonNull.
        if (entrance == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! No entrances present!");
        if (goal == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! No goals (boss rooms) present!");

        int prevRoom = genInst.addRoom(entrance);
        genInst.placeRoom(prevRoom, BlockPos.ZERO);

        BlockPos prevPos = genInst.getRoom(prevRoom).getPlacementPos();
        // Null means the entrance has no active door left to use as an exit.
        var chosenExit = genInst.getRoom(prevRoom).popRandomAvailableDoor(RANDOM);

        if (chosenExit == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! Entrance has no available exits!");

        int nextRoom = genInst.addRoom(Objects.requireNonNull(type.randomRoomForType(MazeRoomType.ROOM, RANDOM), "Invalid MazeType '" + type.getId() + "'! No rooms present!"));
        var chosenEntrance = genInst.getRoom(nextRoom).popAvailableMatchingDoor(chosenExit, RANDOM, false);

        if (chosenEntrance == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no entrances!");

        // The branches below compute the same offsets as getOffset. SOUTH, and any direction not
        // listed, keeps the defaults of minus half the width in x and 0 in z.
        Direction growthDir = chosenExit.direction().getOpposite();

        Vec3i nextRoomSize = genInst.getRoom(nextRoom).getSize();
        int x = -nextRoomSize.getX() / 2;
        int z = 0;

        if (growthDir == Direction.NORTH) {
            x = -nextRoomSize.getX() / 2;
            z = -nextRoomSize.getZ();
        } else if (growthDir == Direction.EAST) {
            x = 0;
            z = -nextRoomSize.getZ() / 2;
        } else if (growthDir == Direction.WEST) {
            x = -nextRoomSize.getX();
            z = -nextRoomSize.getZ() / 2;
        }

        // Y alignment example: an exit at height 1 and an entrance door at height 3 put this room
        // 2 blocks lower than the previous one.
        genInst.placeRoom(
                nextRoom,
                new BlockPos(
                        prevPos.getX() + chosenExit.pos().getX() + x,
                        prevPos.getY() + chosenExit.pos().getY() - chosenEntrance.pos().getY(),
                        prevPos.getZ() + chosenExit.pos().getZ() + z
                )
        );

        genInst.getRoom(prevRoom).setDoorRoomConnectionData(chosenExit, prevRoom, nextRoom);
        genInst.getRoom(nextRoom).setDoorRoomConnectionData(chosenEntrance, nextRoom, prevRoom);

        // The middle room's entrance was already popped, so this exit is a different door from the
        // one just linked.
        chosenExit = genInst.getRoom(nextRoom).popRandomAvailableDoor(RANDOM);

        if (chosenExit == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no available exits!");

        //   next room
        prevPos = genInst.getRoom(nextRoom).getPlacementPos();
        prevRoom = nextRoom;
        nextRoom = genInst.addRoom(goal);
        // Matches against the boss room's own active doors: opposite direction and the same door
        // type.
        chosenEntrance = genInst.getRoom(nextRoom).popAvailableMatchingDoor(chosenExit, RANDOM, false);

        if (chosenEntrance == null)
            throw new IllegalArgumentException("Invalid MazeType '" + type.getId() + "'! Room #" + nextRoom + " has no entrances!");

        // The offset is recomputed from the new exit's direction and the boss room's size.
        growthDir = chosenExit.direction().getOpposite();

        nextRoomSize = genInst.getRoom(nextRoom).getSize();
        x = -nextRoomSize.getX() / 2;
        z = 0;

        if (growthDir == Direction.NORTH) {
            x = -nextRoomSize.getX() / 2;
            z = -nextRoomSize.getZ();
        } else if (growthDir == Direction.EAST) {
            x = 0;
            z = -nextRoomSize.getZ() / 2;
        } else if (growthDir == Direction.WEST) {
            x = -nextRoomSize.getX();
            z = -nextRoomSize.getZ() / 2;
        }

        genInst.placeRoom(
                nextRoom,
                new BlockPos(
                        prevPos.getX() + chosenExit.pos().getX() + x,
                        prevPos.getY() + chosenExit.pos().getY() - chosenEntrance.pos().getY(),
                        prevPos.getZ() + chosenExit.pos().getZ() + z
                )
        );

        genInst.getRoom(prevRoom).setDoorRoomConnectionData(chosenExit, prevRoom, nextRoom);
        genInst.getRoom(nextRoom).setDoorRoomConnectionData(chosenEntrance, nextRoom, prevRoom);

        // Generated relative to the zero position, since no level or origin is given to this
        // method.
        return genInst.generate(BlockPos.ZERO);
    }
}
