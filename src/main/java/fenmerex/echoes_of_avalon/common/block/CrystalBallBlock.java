/*
 * A crystal ball block with two forms, chosen by the DECORATION state: a decorative one with no
 * block entity, and a bound one backed by CrystalBallBlockEntity. Placement picks the form from
 * whether the held item carries block-entity data. A bound ball goes down only when
 * CrystalBallBlockEntity.isValidPlacementRequest accepts that data, the level and the placing
 * player. Clicking a bound ball with an empty hand asks its block entity to summon Merlin.
 * Clicking it with another crystal ball item asks it to take in the players recorded on that
 * stack.
 */
package fenmerex.echoes_of_avalon.common.block;

import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class CrystalBallBlock extends Block implements EntityBlock {
    public static final BooleanProperty DECORATION = ModBlockStateProperties.DECORATION;

    public CrystalBallBlock(Properties properties) {
        super(properties);
        // Decoration is the default, so a ball placed from an item without block-entity data, or
        // set by other code, carries no block entity.
        registerDefaultState(stateDefinition.any().setValue(DECORATION, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DECORATION);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A decorative ball gets null here, so neither use handler below finds a
        // CrystalBallBlockEntity on it, and each falls back to its default result.
        return state.getValue(DECORATION) ? null : new CrystalBallBlockEntity(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stack's block-entity data decides the form: a stack without it always places a
        // decorative ball, skipping the validity check.
        TypedEntityData<BlockEntityType<?>> data = context.getItemInHand().get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return defaultBlockState();
        }
        // a bound ball only goes down where it may summon Merlin, for a player it is bound to
        if (!CrystalBallBlockEntity.isValidPlacementRequest(data, context.getLevel(), context.getPlayer())) {
            // Returning null makes the game refuse the placement, so the item is not used up.
            return null;
        }
        return defaultBlockState().setValue(DECORATION, false);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The instanceof test fails on decorative balls; a bound ball that refuses to summon also
        // falls through to PASS.
        if (level.getBlockEntity(pos) instanceof CrystalBallBlockEntity crystalBall && crystalBall.trySummonMerlin(player)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        // Only another crystal ball item can add players. Any other item, or a refusal by the
        // block entity, falls to the default Block handling, which in current vanilla hands the
        // click on to useWithoutItem.
        if (stack.is(ModItems.CRYSTAL_BALL) && level.getBlockEntity(pos) instanceof CrystalBallBlockEntity crystalBall
                && crystalBall.tryIncludePlayersFromStack(player, stack)) {
            return InteractionResult.SUCCESS;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }
}
