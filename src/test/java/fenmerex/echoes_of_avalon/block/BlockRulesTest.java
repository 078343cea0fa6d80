/*
 * Rule tests for two placed blocks, built on the rightClick, startLookingNorth and blocks helpers
 * from BlocksTest. The first test hangs construction tape under a stone ceiling and checks that
 * each tape's type and connection follow its neighbours, including after the bottom tape is
 * removed. The second test checks which players, and in which level, may place a bound Crystal
 * Cube.
 */
package fenmerex.echoes_of_avalon.block;

import static fenmerex.echoes_of_avalon.block.BlocksTest.blocks;
import static fenmerex.echoes_of_avalon.block.BlocksTest.rightClick;
import static fenmerex.echoes_of_avalon.block.BlocksTest.startLookingNorth;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.junit.jupiter.api.Test;

class BlockRulesTest {
    /**
     * Every tape position in the first test lies in the z = -3 plane, so only x and y vary.
     */
    private static BlockPos at(int x, int y) { return new BlockPos(x, y, -3); }

    @Test
    void tapeTypeAndConnectionFollowTheTapeAroundIt() {
        Game game = startLookingNorth(ModItems.LOOSE_CONSTRUCTION_TAPE);
        // No support exists yet, and this side-face click is refused with FAIL.
        assertEquals(InteractionResult.FAIL, rightClick(game.player, new BlockPos(0, 70, -4), Direction.SOUTH));
        // This builds a stone ceiling at y 71 from x -2 to 5, plus a stone at (-2, 70), so a tape
        // hung from it lands at (-2, 69).
        for (int x = -2; x <= 5; x++) game.overworld.setBlock(at(x, 71), Blocks.STONE.defaultBlockState(), 3);
        game.overworld.setBlock(at(-2, 70), Blocks.STONE.defaultBlockState(), 3);
        // Clicking the down face of a ceiling block hangs a tape one block below it, at y 70.
        for (int x : new int[] {0, -1, 1, 5}) rightClick(game.player, at(x, 71), Direction.DOWN);
        // Each click here adds a tape under the clicked block. This extends x -1 to y 69, starts x
        // -2 at y 69, and lengthens x 5 down to y 68.
        for (BlockPos above : new BlockPos[] {at(-1, 70), at(-2, 70), at(5, 70), at(5, 69)}) rightClick(game.player, above, Direction.DOWN);
        // At yaw 270 the player looks east, so the next tape at x 2 faces west instead of south.
        game.player.setYRot(270);
        rightClick(game.player, at(2, 71), Direction.DOWN);
        rightClick(game.player, at(5, 68), Direction.DOWN);
        // Values print as facing/type/connection. The tape at x 0 has tape on both sides, so it
        // shows both. The tapes at x -1 and x 1 each link only toward x 0, one counter_clockwise
        // and one clockwise. The tape at x -1 is ribbons because tape hangs below it. The tape at
        // x 1 shows no link to the west-facing tape at x 2.
        assertEquals("south/aerial/both south/ribbons/counter_clockwise south/aerial/clockwise west/aerial/none south/aerial/none",
                blocks(game, at(0, 70), at(-1, 70), at(1, 70), at(2, 70), at(-2, 69)));
        // In the column at x 5, only the lowest tape is the tip; every tape with tape beneath it
        // is ribbons.
        assertEquals("south/ribbons/none south/ribbons/none south/ribbons/none south/tip/none", blocks(game, at(5, 70), at(5, 69), at(5, 68), at(5, 67)));

        // Removing the bottom tip turns the tape above it into the new tip, and the ones higher up
        // stay ribbons.
        game.overworld.setBlock(at(5, 67), Blocks.AIR.defaultBlockState(), 3);
        assertEquals("south/ribbons/none south/tip/none", blocks(game, at(5, 69), at(5, 68)));
    }

    // "placed" for an active ball, else the message the player got.
    private static String place(ServerPlayer player, ItemStack cube, int x) {
        // Clicking the top of (x, 64, 0) puts the cube at (x, 65, 0). Success requires both a
        // decoration=false state there and the held stack being used up. Otherwise the oldest
        // queued overlay message is returned.
        player.setItemInHand(InteractionHand.MAIN_HAND, cube);
        rightClick(player, new BlockPos(x, 64, 0), Direction.UP);
        String placed = ((ServerLevel) player.level()).getBlockState(new BlockPos(x, 65, 0)).toString();
        return placed.endsWith("[decoration=false]") && cube.isEmpty() ? "placed" : player.connection.sentOverlayMessages.poll().getString();
    }

    @Test
    void boundCubePlacementIsRefusedToOtherPlayersAndOutsideTheOverworld() {
        Game game = startLookingNorth(ModItems.CRYSTAL_BALL);
        ServerPlayer alex = new ServerPlayer(game.server, game.overworld, "Alex", 0), op = new ServerPlayer(game.server, game.overworld, "Op", 2);
        // A second level keyed the_nether, so a player can try placing the cube outside the
        // overworld.
        ServerLevel nether = new ServerLevel(game.server, Runnable::run, new LevelStorageSource.LevelStorageAccess(Path.of("world")), new ServerLevelData(),
                ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether")), new LevelStem(Game.FLAT), false, 0L, List.of(), true);

        assertEquals("This Crystal Cube is not bound to you.", place(alex, CrystalBallBlockEntity.createItemStack(game.player.getUUID()), 1));
        // Even Dev, the player the cube is bound to, is refused in that level.
        assertEquals("Merlin cannot be called to this dimension.", place(new ServerPlayer(game.server, nether, "Dev", 4), CrystalBallBlockEntity.createItemStack(game.player.getUUID()), 3));
        assertEquals("placed", place(alex, CrystalBallBlockEntity.createItemStack(alex.getUUID()), 4));
        // Unlike Alex, the player created with 2 as the last argument may place a cube bound to
        // Dev.
        assertEquals("placed", place(op, CrystalBallBlockEntity.createItemStack(game.player.getUUID()), 5));
    }
}
