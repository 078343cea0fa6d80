/*
 * Block behaviour tests, plus the shared helpers that BlockRulesTest imports statically.
 * rightClick performs a server-side use-item-on, startLookingNorth starts a game with a full stack
 * in hand, and blocks turns block states into short strings to compare against. The tests cover
 * tape hanging from a support and falling after it, the dungeon door's click cycle and the
 * portal's facing, and a bound Crystal Cube bringing Merlin to it for its players.
 */
package fenmerex.echoes_of_avalon.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BlocksTest {
    static InteractionResult rightClick(ServerPlayer player, BlockPos pos, Direction face) {
        // The hit is the centre of pos on the given face, using the main-hand stack. A block item
        // places its block on the neighbour across that face, so DOWN puts it under pos.
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    static Game startLookingNorth(Item held) {
        Game game = Game.start("Dev");
        // Yaw 180 looks north, toward negative z. A stack of 64 lets a test place many times
        // without refilling.
        game.player.setYRot(180);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held, 64));
        return game;
    }

    static String blocks(Game game, BlockPos... positions) {
        // Each state prints its property values in the state's own order, joined by '/', using
        // serialized names for StringRepresentable values; air prints as "air". States are joined
        // by spaces, giving for example "south/ribbons/none south/tip/none".
        return Stream.of(positions).map(game.overworld::getBlockState).map(state -> state.isAir() ? "air" : state.getValues().values().stream()
                .map(value -> value instanceof StringRepresentable named ? named.getSerializedName() : value.toString()).collect(Collectors.joining("/"))).collect(Collectors.joining(" "));
    }

    @Test
    void tapeHangsFromItsSupportAndFallsWithIt() {
        Game game = startLookingNorth(ModItems.LOOSE_CONSTRUCTION_TAPE);
        // The support is at y 68, so the first tape hangs at 67 and the second at 66.
        BlockPos support = new BlockPos(0, 68, -3), top = support.below(), tip = top.below();
        game.overworld.setBlock(support, Blocks.STONE.defaultBlockState(), 3);
        rightClick(game.player, support, Direction.DOWN);
        assertEquals("south/aerial/none", blocks(game, top));
        rightClick(game.player, top, Direction.DOWN);
        assertEquals("south/ribbons/none south/tip/none", blocks(game, top, tip));
        // The outline spans the full block in x and y but only 7/16 to 9/16 in z: a plane two
        // sixteenths thick through the block's middle. An empty collision shape lets entities pass
        // through it.
        assertEquals(new AABB(0, 0, 7 / 16.0, 1, 1, 9 / 16.0), game.overworld.getBlockState(top).getShape(game.overworld, top).bounds());
        assertTrue(game.overworld.getBlockState(top).getCollisionShape(game.overworld, top).isEmpty());

        // Removal spreads one block per tick. On the first tick the top tape goes and the lower
        // one becomes a lone aerial tape; on the next tick that one goes too.
        game.overworld.setBlock(support, Blocks.AIR.defaultBlockState(), 3);
        game.tick();
        assertEquals("air south/aerial/none", blocks(game, top, tip));
        game.tick();
        assertEquals("air", blocks(game, tip));
    }

    @Test
    void dungeonDoorCyclesAndPortalFacesThePlayer() {
        Game game = startLookingNorth(ModItems.DUNGEON_DOOR);
        BlockPos door = new BlockPos(0, 65, -2);
        // Clicking the top of the block below puts the door at (0, 65, -2), facing south toward
        // the player.
        rightClick(game.player, door.below(), Direction.UP);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        String cycle = blocks(game, door);
        for (int i = 0; i < 4; i++) {
            rightClick(game.player, door, Direction.SOUTH);
            cycle += " " + blocks(game, door);
        }
        // Each empty-hand click flips the boolean, and every second click switches between normal
        // and boss, so four clicks return the door to its first state.
        assertEquals("normal/true/south normal/false/south boss/true/south boss/false/south normal/true/south", cycle);

        // At yaw 90 the player looks west, so the portal is placed facing east.
        game.player.setYRot(90);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DUNGEON_PORTAL));
        rightClick(game.player, new BlockPos(-2, 64, 0), Direction.UP);
        assertEquals("east", blocks(game, new BlockPos(-2, 65, 0)));
    }

    @Test
    void boundCrystalCubeBringsMerlinToItsPlayers() {
        Game game = startLookingNorth(ModItems.CRYSTAL_BALL);
        BlockPos plain = new BlockPos(2, 65, -2), ball = new BlockPos(0, 65, -2);
        rightClick(game.player, plain.below(), Direction.UP);
        // A plain cube prints decoration=true and gets no block entity. The bound cube below
        // prints false.
        assertEquals("true", blocks(game, plain));
        assertNull(game.overworld.getBlockEntity(plain));

        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The debug command supplies Dev's bound cube, since the hand was emptied just before.
        game.chat("/avalondebug merlinmanager givecrystalball Dev");
        rightClick(game.player, ball.below(), Direction.UP);
        assertEquals("false", blocks(game, ball));

        ServerPlayer alex = new ServerPlayer(game.server, game.overworld, "Alex", 0);
        game.overworld.addNewPlayer(alex);
        game.server.getPlayerList().addPlayer(alex);
        // Alex has no binding yet, so his click only sends the refusal as an overlay message.
        rightClick(alex, ball, Direction.UP);
        assertEquals("This Crystal Cube is not bound to you.", alex.connection.sentOverlayMessages.poll().getString());

        alex.setItemInHand(InteractionHand.MAIN_HAND, CrystalBallBlockEntity.createItemStack(alex.getUUID()));
        // After one click holding a cube bound to himself, Alex's next empty-hand click is
        // accepted.
        rightClick(alex, ball, Direction.UP);
        alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        rightClick(alex, ball, Direction.UP);
        Merlin merlin = MerlinManager.getOrThrow(game.overworld).getMerlin();
        // Merlin stands on top of the cube at x/z of its block's centre: block (0, 65, -2) gives
        // (0.5, 66, -1.5).
        assertEquals(new Vec3(0.5, 66, -1.5), merlin.position());
        assertSpawnsIn(game, merlin);

        merlin.snapTo(new Vec3(20, 65, 20));
        // Moved far away, the same Merlin instance is brought back to the cube rather than
        // replaced, and he spawns in again.
        rightClick(game.player, ball, Direction.UP);
        assertSame(merlin, MerlinManager.getOrThrow(game.overworld).getMerlin());
        assertEquals(new Vec3(0.5, 66, -1.5), merlin.position());
        assertSpawnsIn(game, merlin);
    }

    // On his next tick Merlin spawns in: the client hears his thunder.
    private static void assertSpawnsIn(Game game, Merlin merlin) {
        // Counting the sounds first means only sounds from this one tick are searched. The client
        // must also hold a Merlin under the server entity's id.
        int heard = game.minecraft.getSoundManager().played().size();
        game.tick();
        assertTrue(game.clientLevel.getEntity(merlin.getId()) instanceof Merlin);
        assertTrue(game.minecraft.getSoundManager().played().stream().skip(heard).anyMatch(sound -> sound.getSound() == SoundEvents.LIGHTNING_BOLT_THUNDER));
    }
}
