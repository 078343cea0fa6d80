package fenmerex.echoes_of_avalon.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.block.CrystalBallBlock;
import fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock;
import fenmerex.echoes_of_avalon.common.block.DungeonPortalBlock;
import fenmerex.echoes_of_avalon.common.block.LooseConstructionTapeBlock;
import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.ModItems;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BlocksTest {
    // The player right-clicks the face of the block at pos with what is in the main hand.
    static InteractionResult rightClick(ServerPlayer player, BlockPos pos, Direction face) {
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    static Game startLookingNorth(Item held) {
        Game game = Game.start("Dev");
        game.player.setYRot(180);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held, 64));
        return game;
    }

    @Test
    void tapeHangsFromItsSupportAndFallsWithIt() {
        Game game = startLookingNorth(ModItems.LOOSE_CONSTRUCTION_TAPE);
        BlockPos support = new BlockPos(0, 68, -3), top = support.below(), tip = top.below();
        game.overworld.setBlock(support, Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, rightClick(game.player, support, Direction.DOWN));
        assertEquals(LooseConstructionTapeBlock.Type.AERIAL, game.overworld.getBlockState(top).getValue(LooseConstructionTapeBlock.TYPE));
        rightClick(game.player, top, Direction.DOWN);

        BlockState hanging = game.overworld.getBlockState(top);
        assertEquals("Block{echoes_of_avalon:loose_construction_tape}[facing=south,type=ribbons,connection=none]", hanging.toString());
        assertEquals("Block{echoes_of_avalon:loose_construction_tape}[facing=south,type=tip,connection=none]", game.overworld.getBlockState(tip).toString());
        assertEquals(new AABB(0, 0, 7 / 16.0, 1, 1, 9 / 16.0), hanging.getShape(game.overworld, top).bounds());
        assertTrue(hanging.getCollisionShape(game.overworld, top).isEmpty());

        game.overworld.setBlock(support, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(game.overworld.getBlockState(top).is(ModBlocks.LOOSE_CONSTRUCTION_TAPE));
        game.tick();
        assertTrue(game.overworld.getBlockState(top).isAir());
        assertTrue(game.overworld.getBlockState(tip).is(ModBlocks.LOOSE_CONSTRUCTION_TAPE));
        game.tick();
        assertTrue(game.overworld.getBlockState(tip).isAir());
    }

    @Test
    void dungeonDoorCyclesAndPortalFacesThePlayer() {
        Game game = startLookingNorth(ModItems.DUNGEON_DOOR);
        BlockPos door = new BlockPos(0, 65, -2);
        rightClick(game.player, door.below(), Direction.UP);
        assertEquals(Direction.SOUTH, game.overworld.getBlockState(door).getValue(DungeonDoorBlock.FACING));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        String cycle = "";
        for (int i = 0; i < 4; i++) {
            rightClick(game.player, door, Direction.SOUTH);
            BlockState state = game.overworld.getBlockState(door);
            cycle += state.getValue(DungeonDoorBlock.ACTIVE) + "/" + state.getValue(DungeonDoorBlock.TYPE).getSerializedName() + " ";
        }
        assertEquals("false/normal true/boss false/boss true/normal ", cycle);

        game.player.setYRot(90);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DUNGEON_PORTAL));
        rightClick(game.player, new BlockPos(-2, 64, 0), Direction.UP);
        assertEquals(Direction.EAST, game.overworld.getBlockState(new BlockPos(-2, 65, 0)).getValue(DungeonPortalBlock.FACING));
    }

    @Test
    void boundCrystalCubeBringsMerlinToItsPlayers() {
        Game game = startLookingNorth(ModItems.CRYSTAL_BALL);
        BlockPos plain = new BlockPos(2, 65, -2), ball = new BlockPos(0, 65, -2);
        rightClick(game.player, plain.below(), Direction.UP);
        assertTrue(game.overworld.getBlockState(plain).getValue(CrystalBallBlock.DECORATION));
        assertNull(game.overworld.getBlockEntity(plain));

        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.chat("/avalondebug merlinmanager givecrystalball Dev");
        assertTrue(game.player.getMainHandItem().is(ModItems.CRYSTAL_BALL));
        rightClick(game.player, ball.below(), Direction.UP);
        assertFalse(game.overworld.getBlockState(ball).getValue(CrystalBallBlock.DECORATION));
        assertTrue(game.player.getMainHandItem().isEmpty());

        ServerPlayer alex = new ServerPlayer(game.server, game.overworld, "Alex", 0);
        game.overworld.addNewPlayer(alex);
        game.server.getPlayerList().addPlayer(alex);
        rightClick(alex, ball, Direction.UP);
        assertEquals("This Crystal Cube is not bound to you.", alex.connection.sentOverlayMessages.poll().getString());
        assertNull(MerlinManager.getOrThrow(game.overworld).getMerlin());

        alex.setItemInHand(InteractionHand.MAIN_HAND, CrystalBallBlockEntity.createItemStack(alex.getUUID()));
        assertEquals(InteractionResult.SUCCESS, rightClick(alex, ball, Direction.UP));
        alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        rightClick(alex, ball, Direction.UP);
        Merlin merlin = MerlinManager.getOrThrow(game.overworld).getMerlin();
        assertNotNull(merlin);
        assertEquals(new Vec3(0.5, 66, -1.5), merlin.position());
        assertSpawnsIn(game, merlin);
        assertNotNull(game.clientLevel.getEntity(merlin.getId()));

        merlin.snapTo(new Vec3(20, 65, 20));
        rightClick(game.player, ball, Direction.UP);
        assertSame(merlin, MerlinManager.getOrThrow(game.overworld).getMerlin());
        assertEquals(new Vec3(0.5, 66, -1.5), merlin.position());
        assertSpawnsIn(game, merlin);
        assertTrue(alex.connection.sentOverlayMessages.isEmpty());
    }

    // On his next tick Merlin plays his spawn-in, which the client then receives.
    private static void assertSpawnsIn(Game game, Merlin merlin) {
        game.server.tickServer(() -> true);
        assertTrue(game.overworld.getChunkSource().entityEvents.contains(new ServerChunkCache.EntityEvent(merlin.getId(), Mob.SPAWN_ANIM_EVENT)));
        game.tick();
    }
}
