/*
 * Unit checks on the transform math, on how a MazeRoom.Generation hands out doors, on the
 * footprint and placement of a turned room, and on MazeType's validation. They reuse the templates
 * that MazeLayoutTest.room saves into its shared TEMPLATES. RANDOM is unseeded, so each door query
 * is set up so that at most one door can answer.
 */
package fenmerex.echoes_of_avalon.maze;

import static fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock.Type.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.MazeType;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.generator.MazeRoomType;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.room.*;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;
import it.unimi.dsi.fastutil.Pair;
import net.minecraft.client.main.Game;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class MazeRulesTest {
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Door info at y 1 and active, to match what MazeLayoutTest.door places.
     */
    private static MazeDoorInfo info(int x, int z, Direction facing, DungeonDoorBlock.Type type) { return new MazeDoorInfo(new BlockPos(x, 1, z), facing, type, true); }

    /**
     * orElseThrow fails unless the room was saved first through MazeLayoutTest.room or hall.
     */
    private static MazeRoomTemplate template(Identifier id) { return new MazeRoomTemplate(id, MazeLayoutTest.TEMPLATES.get(id).orElseThrow()); }

    @Test
    void structureTransformTurnsAndMirrorsInsideTheBox() {
        Vec3i size = new Vec3i(9, 6, 5);
        BlockPos pos = new BlockPos(1, 2, 0);
        // A clockwise quarter turn maps (x, z) to (sizeZ - 1 - z, x) = (5 - 1 - 0, 1).
        assertEquals(new BlockPos(4, 2, 1), new StructureTransform(Rotation.CLOCKWISE_90, Mirror.NONE).transform(pos, size));
        // A half turn maps (x, z) to (9 - 1 - 1, 5 - 1 - 0).
        assertEquals(new BlockPos(7, 2, 4), new StructureTransform(Rotation.CLOCKWISE_180, Mirror.NONE).transform(pos, size));
        // A counterclockwise quarter turn maps (x, z) to (z, sizeX - 1 - x) = (0, 9 - 1 - 1).
        assertEquals(new BlockPos(0, 2, 7), new StructureTransform(Rotation.COUNTERCLOCKWISE_90, Mirror.NONE).transform(pos, size));
        StructureTransform swap = new StructureTransform(Rotation.CLOCKWISE_90, Mirror.LEFT_RIGHT);
        // The mirror flips z from 0 to 4, then the quarter turn gives (5 - 1 - 4, 1).
        assertEquals(new BlockPos(0, 2, 1), swap.transform(pos, size));
        // NORTH flips to SOUTH and the clockwise turn takes it to WEST.
        assertEquals(WEST, swap.transform(NORTH));
    }

    @Test
    void aRoomOffersTheActiveDoorFacingBackWithTheSameTypeOnce() {
        MazeRoom.Generation room = new MazeRoom.Generation(template(MazeLayoutTest.room(Game.start("Dev").overworld, "matching", 7, 7,
                MazeLayoutTest.door(3, 0, SOUTH, NORMAL, true), MazeLayoutTest.door(6, 3, WEST, BOSS, true), MazeLayoutTest.door(0, 3, EAST, NORMAL, false))), StructureTransform.NONE);
        // An east-facing normal door needs a west-facing normal one, and the only west-facing door
        // is a boss door.
        assertNull(room.popAvailableMatchingDoor(info(0, 0, EAST, NORMAL), RANDOM, false));
        // The only east-facing door is inactive, so it is never offered.
        assertNull(room.popAvailableMatchingDoor(info(0, 0, WEST, NORMAL), RANDOM, false));
        assertEquals(info(6, 3, WEST, BOSS), room.popAvailableMatchingDoor(info(0, 0, EAST, BOSS), RANDOM, false));
        assertEquals(info(3, 0, SOUTH, NORMAL), room.popAvailableMatchingDoor(info(0, 0, NORTH, NORMAL), RANDOM, false));
        // The door was popped by the call before, so it can't match a second time.
        assertNull(room.popAvailableMatchingDoor(info(0, 0, NORTH, NORMAL), RANDOM, false));
    }

    @Test
    void aTurnedRoomSwapsItsFootprintAndKeepsBlocksAndDoorsInside() {
        var level = Game.start("Dev").overworld;
        MazeRoomTemplate template = template(MazeLayoutTest.hall(level));
        StructureTransform turn = new StructureTransform(Rotation.CLOCKWISE_90, Mirror.NONE);
        MazeRoom.Generation room = new MazeRoom.Generation(template, turn);
        // The quarter turn swaps the 9 by 5 footprint to 5 by 9.
        assertEquals(new Vec3i(5, 6, 9), room.getSize());
        // The north door (4, 0, SOUTH) turns to (5 - 1 - 0, 4) facing WEST.
        assertEquals(info(4, 4, WEST, NORMAL), room.popAvailableMatchingDoor(info(0, 0, EAST, NORMAL), RANDOM, false));
        // Once the normal door is popped, only the boss door is left, so the random pick is fixed:
        // (8, 2, WEST) turns to (4 - 2, 8) facing NORTH.
        assertEquals(info(2, 8, NORTH, BOSS), room.popRandomAvailableDoor(RANDOM));
        BlockPos at = new BlockPos(0, 80, 50);
        template.place(level, at, turn, RANDOM);
        // x 0 is the turned room's west wall, and x 5 is just past its 5-wide footprint, so it
        // stays air.
        assertEquals(Blocks.STONE, level.getBlockState(at.offset(0, 1, 4)).getBlock());
        assertEquals(Blocks.AIR, level.getBlockState(at.offset(5, 1, 4)).getBlock());
    }

    @Test
    void mazeTypeRefusesAMissingStructureAndATypeWithoutEntrance() {
        Identifier hall = MazeLayoutTest.hall(Game.start("Dev").overworld);
        // The missing structure is reported before any entrance check is made.
        assertEquals("Invalid room structure 'echoes_of_avalon:missing'", assertThrows(IllegalStateException.class, () -> new MazeType(
                MazeLayoutTest.TEMPLATES, EchoesOfAvalon.id("a"), Pair.of(MazeRoomType.ENTRANCE, EchoesOfAvalon.id("missing")))).getMessage());
        assertEquals("MazeType 'echoes_of_avalon:b' has no entrances!", assertThrows(IllegalStateException.class,
                () -> new MazeType(MazeLayoutTest.TEMPLATES, EchoesOfAvalon.id("b"), Pair.of(MazeRoomType.ROOM, hall))).getMessage());
    }
}
