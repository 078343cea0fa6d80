/*
 * Builds stone room templates with door and portal markers in a scratch box of the world, saves
 * them through the shared TEMPLATES manager, and hands them to MazeGenerator.createMazeLayout. The
 * layout test then reads blocks at known offsets, once untransformed and once turned and mirrored.
 * assertBlocks swaps x and z for the second pass. A second test checks that the maze debug command
 * can tell the overworld from a MazeServerLevel.
 */
package fenmerex.echoes_of_avalon.maze;

import static fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock.Type.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.*;
import fenmerex.echoes_of_avalon.common.level.MazeServerLevel;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.MazeType;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.generator.*;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.data.ModDimension;
import it.unimi.dsi.fastutil.Pair;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.main.Game;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.*;
import org.junit.jupiter.api.Test;

class MazeLayoutTest {
    /**
     * Shared with MazeRulesTest, which reads templates saved here. getOrCreate reuses a name, so
     * calling room again with the same name refills the same template.
     */
    static final StructureTemplateManager TEMPLATES = new StructureTemplateManager();

    static Map.Entry<BlockPos, BlockState> door(int x, int z, Direction facing, DungeonDoorBlock.Type type, boolean active) {
        // Markers sit at y 1, the first layer above the room's floor at y 0.
        return Map.entry(new BlockPos(x, 1, z), ModBlocks.DUNGEON_DOOR.defaultBlockState().setValue(DungeonDoorBlock.FACING, facing)
                .setValue(DungeonDoorBlock.TYPE, type).setValue(DungeonDoorBlock.ACTIVE, active));
    }

    // A stone box 6 high with the markers in it, saved the way the structure block saves one.
    @SafeVarargs
    static Identifier room(ServerLevel level, String name, int sizeX, int sizeZ, Map.Entry<BlockPos, BlockState>... entries) {
        // Map.ofEntries throws on duplicate keys, so two markers can't share a position.
        Map<BlockPos, BlockState> markers = Map.ofEntries(entries);
        // The scratch box is far from the layouts built at x 0 and x 100, so copying a room never
        // picks up generated blocks.
        BlockPos corner = new BlockPos(1000, 100, 1000);
        for (int x = 0; x < sizeX; x++) for (int y = 0; y < 6; y++) for (int z = 0; z < sizeZ; z++) {
            // y 0 is the floor and y 5 is the ceiling; the four side faces complete the shell.
            boolean wall = x == 0 || y == 0 || z == 0 || x == sizeX - 1 || y == 5 || z == sizeZ - 1;
            // A marker replaces whatever the shell would put there, so a door on a wall takes the
            // place of stone.
            BlockState state = markers.getOrDefault(new BlockPos(x, y, z), (wall ? Blocks.STONE : Blocks.AIR).defaultBlockState());
            level.setBlock(corner.offset(x, y, z), state, Block.UPDATE_CLIENTS);
        }
        // The saved box is sizeX by 6 by sizeZ and starts at the corner.
        TEMPLATES.getOrCreate(EchoesOfAvalon.id(name)).fillFromWorld(level, corner, new Vec3i(sizeX, 6, sizeZ), false, List.of());
        return EchoesOfAvalon.id(name);
    }

    /**
     * The numbers come in x, y, z triples. With swapXZ set, (0, 1, 6) checks origin + (6, 1, 0).
     * The message names the flag and the triple, so a failure shows which point was wrong.
     */
    private static void assertBlocks(ServerLevel level, BlockPos origin, boolean swapXZ, Block block, int... xyz) {
        for (int i = 0; i < xyz.length; i += 3) {
            BlockPos pos = swapXZ ? origin.offset(xyz[i + 2], xyz[i + 1], xyz[i]) : origin.offset(xyz[i], xyz[i + 1], xyz[i + 2]);
            assertEquals(block, level.getBlockState(pos).getBlock(), swapXZ + " " + xyz[i] + " " + xyz[i + 1] + " " + xyz[i + 2]);
        }
    }

    // 9 wide, 5 deep: in from the north, a boss door east
    static Identifier hall(ServerLevel level) { return room(level, "hall", 9, 5, door(4, 0, SOUTH, NORMAL, true), door(8, 2, WEST, BOSS, true)); }

    @Test
    @SuppressWarnings("unchecked")
    void layoutJoinsEntranceRoomAndBossRoomAlsoTurnedAndMirrored() {
        ServerLevel level = Game.start("Dev").overworld;
        // entrance 7x7: exit south, decorative door west; boss room 7x7: in from the west, a spare door south, a portal inside
        MazeType type = new MazeType(TEMPLATES, EchoesOfAvalon.id("test_maze"),
                Pair.of(MazeRoomType.ENTRANCE, room(level, "entrance", 7, 7, door(3, 6, NORTH, NORMAL, true), door(0, 3, EAST, NORMAL, false))),
                Pair.of(MazeRoomType.ROOM, hall(level)),
                Pair.of(MazeRoomType.BOSS, room(level, "boss", 7, 7, door(0, 3, EAST, BOSS, true), door(3, 6, NORTH, NORMAL, true),
                        Map.entry(new BlockPos(3, 1, 3), ModBlocks.DUNGEON_PORTAL.defaultBlockState().setValue(DungeonPortalBlock.FACING, EAST)))));
        // a quarter turn after a north-south flip swaps x and z
        for (StructureTransform transform : List.of(StructureTransform.NONE, new StructureTransform(Rotation.CLOCKWISE_90, Mirror.LEFT_RIGHT))) {
            // Only the turned and mirrored pass swaps axes, and its origin moves to x 100 so the
            // two layouts don't overlap.
            boolean swap = !transform.isNoTransform();
            BlockPos origin = new BlockPos(swap ? 100 : 0, 80, 0);
            MazeGenerator.createMazeLayout(type, level, origin, transform);
            for (int y = 1; y <= 4; y++) for (int i = 2; i <= 4; i++) {
                // Rooms share their door walls. The entrance spans z 0..6. The hall spans z 6..10
                // and x -1..7, because its door at x 4 lines up with the entrance door at x 3. The
                // boss room spans x 7..13 and z 5..11, so each opening is the door's column and
                // the one on each side.
                assertBlocks(level, origin, swap, Blocks.AIR, i, y, 6, 7, y, 5 + i);      // entrance -> room -> boss room, 3 wide, 4 high
                // The inactive decorative door at x 0 and the unused spare door at z 11 are filled
                // with bedrock in the same 3 by 4 shape.
                assertBlocks(level, origin, swap, Blocks.BEDROCK, 0, y, i, 7 + i, y, 11); // the decorative door, the spare door
            }
            // The stone points are the walls beside and above both openings, the entrance's north
            // wall, the boss room's east wall at x 13, and the hall's west wall at x -1. They
            // prove the openings are no wider than 3 and that the hall sits one block west.
            assertBlocks(level, origin, swap, Blocks.STONE, 1, 1, 6, 5, 1, 6, 3, 5, 6, 7, 1, 6, 7, 1, 10, 7, 5, 8, 3, 1, 0, 13, 1, 8, -1, 1, 8);
            // The portal at boss-room (3, 1, 3) lands on (10, 1, 8) and is left as air.
            assertBlocks(level, origin, swap, Blocks.AIR, 10, 1, 8); // the portal marker
        }
    }

    @Test
    void mazeCheckFindsThePlayerInAMazeLevel() {
        Game game = Game.start("Dev");
        game.chat("/avalondebug maze check Dev");
        // In the overworld, the command's reply goes to the chat.
        assertEquals("Target player is not in a Maze world!", game.messages.getLast());
        MazeServerLevel maze = new MazeServerLevel(game.server, Runnable::run, new LevelStorageSource.LevelStorageAccess(Path.of("world")),
                new ServerLevelData(), ModDimension.MAZE_WORLD.dimensionKey(), new LevelStem(Game.FLAT), true);
        ServerPlayer dev = new ServerPlayer(game.server, maze, "Dev", 4);
        maze.addNewPlayer(dev);
        List<String> replies = new ArrayList<>();
        // Replies are collected by the source's own callback, so only this command's output is
        // compared, and the command runs with the maze level as its source level.
        game.commands.performPrefixedCommand(new CommandSourceStack(m -> replies.add(m.getString()), dev.position(), maze, 4, dev), "/avalondebug maze check Dev");
        assertEquals(List.of("Target player is in a Maze world!"), replies);
    }
}
