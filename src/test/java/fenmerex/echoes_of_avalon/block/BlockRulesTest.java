package fenmerex.echoes_of_avalon.block;

import static fenmerex.echoes_of_avalon.block.BlocksTest.rightClick;
import static fenmerex.echoes_of_avalon.block.BlocksTest.startLookingNorth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import fenmerex.echoes_of_avalon.common.block.CrystalBallBlock;
import fenmerex.echoes_of_avalon.common.block.LooseConstructionTapeBlock;
import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.init.ModBlockEntityTypes;
import fenmerex.echoes_of_avalon.init.ModBlocks;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.junit.jupiter.api.Test;

class BlockRulesTest {
    // facing/type/connection of each tape, or "air".
    private static String tapes(Game game, BlockPos... positions) {
        return Arrays.stream(positions).map(game.overworld::getBlockState).map(state -> state.isAir() ? "air" : state.getValues().values().stream()
                .map(value -> ((StringRepresentable) value).getSerializedName()).collect(Collectors.joining("/"))).collect(Collectors.joining(" "));
    }

    private static BlockPos at(int x, int y) { return new BlockPos(x, y, -3); }

    @Test
    void tapeTypeFollowsTheTapeAboveAndBelow() {
        Game game = startLookingNorth(ModItems.LOOSE_CONSTRUCTION_TAPE);
        assertEquals(InteractionResult.FAIL, rightClick(game.player, new BlockPos(0, 70, -4), Direction.SOUTH));
        assertTrue(game.overworld.getBlockState(at(0, 70)).isAir());

        game.overworld.setBlock(at(0, 71), Blocks.STONE.defaultBlockState(), 3);
        for (int y = 71; y > 68; y--) rightClick(game.player, at(0, y), Direction.DOWN);
        game.player.setYRot(270);
        rightClick(game.player, at(0, 68), Direction.DOWN);
        assertEquals("south/ribbons/none south/ribbons/none south/ribbons/none south/tip/none", tapes(game, at(0, 70), at(0, 69), at(0, 68), at(0, 67)));

        game.overworld.setBlock(at(0, 67), Blocks.AIR.defaultBlockState(), 3);
        assertEquals("south/ribbons/none south/tip/none", tapes(game, at(0, 69), at(0, 68)));
        game.overworld.setBlock(at(0, 69), Blocks.AIR.defaultBlockState(), 3);
        assertEquals("south/aerial/none", tapes(game, at(0, 70)));
    }

    @Test
    void tapeConnectsToSameFacingTopTapesBesideIt() {
        Game game = startLookingNorth(ModItems.LOOSE_CONSTRUCTION_TAPE);
        for (int x = -2; x <= 2; x++) game.overworld.setBlock(at(x, 71), Blocks.STONE.defaultBlockState(), 3);
        game.overworld.setBlock(at(-2, 70), Blocks.STONE.defaultBlockState(), 3);
        for (int x : new int[] {0, -1, 1}) rightClick(game.player, at(x, 71), Direction.DOWN);
        rightClick(game.player, at(-1, 70), Direction.DOWN);
        rightClick(game.player, at(-2, 70), Direction.DOWN);
        game.player.setYRot(270);
        rightClick(game.player, at(2, 71), Direction.DOWN);
        assertEquals("south/aerial/both south/ribbons/counter_clockwise south/aerial/clockwise west/aerial/none south/aerial/none",
                tapes(game, at(0, 70), at(-1, 70), at(1, 70), at(2, 70), at(-2, 69)));
    }

    private static ItemStack cube(Tag boundPlayers) {
        ItemStack stack = new ItemStack(ModItems.CRYSTAL_BALL);
        CompoundTag tag = new CompoundTag();
        tag.put(CrystalBallBlockEntity.TAG_BOUND_PLAYERS, boundPlayers);
        stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(ModBlockEntityTypes.CRYSTAL_BALL, tag));
        return stack;
    }

    // The player tries to put the cube down on the ground; returns the overlay message shown to that player, or "placed".
    private static String place(Game game, ServerPlayer player, ItemStack stack, int x) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        rightClick(player, new BlockPos(x, 64, 0), Direction.UP);
        BlockState state = player.level().getBlockState(new BlockPos(x, 65, 0));
        if (state.is(ModBlocks.CRYSTAL_BALL)) return stack.isEmpty() && !state.getValue(CrystalBallBlock.DECORATION) ? "placed" : "wrong " + state;
        game.tick();
        Component message = player == game.player ? null : player.connection.sentOverlayMessages.poll();
        return message != null ? message.getString() : game.messages.getLast();
    }

    @Test
    void boundCubePlacementIsRefusedToOthersAndOutsideTheOverworld() {
        Game game = startLookingNorth(ModItems.CRYSTAL_BALL);
        UUID dev = game.player.getUUID();
        ServerPlayer alex = new ServerPlayer(game.server, game.overworld, "Alex", 0), op = new ServerPlayer(game.server, game.overworld, "Op", 2);
        ServerLevel nether = new ServerLevel(game.server, Runnable::run, new LevelStorageSource.LevelStorageAccess(Path.of("world")), new ServerLevelData(),
                ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether")), new LevelStem(Game.FLAT), false, 0L, List.of(), true);
        Tag devAndAlex = UUIDUtil.CODEC.listOf().encodeStart(NbtOps.INSTANCE, List.of(alex.getUUID(), dev)).getOrThrow();

        assertEquals("This Crystal Cube is not bound to you.", place(game, alex, CrystalBallBlockEntity.createItemStack(dev), 1));
        assertEquals("Only a game master may use a Crystal Cube bound to several players.", place(game, alex, cube(devAndAlex), 2));
        assertEquals("Merlin cannot be called to this dimension.", place(game, new ServerPlayer(game.server, nether, "Dev", 4), CrystalBallBlockEntity.createItemStack(dev), 3));
        assertEquals("This Crystal Cube's binding is broken.", place(game, game.player, cube(Codec.STRING.listOf().encodeStart(NbtOps.INSTANCE, List.of("nobody")).getOrThrow()), 4));
        assertEquals("placed", place(game, alex, CrystalBallBlockEntity.createItemStack(alex.getUUID()), 5));
        assertEquals("placed", place(game, op, cube(devAndAlex), 6));
    }
}
