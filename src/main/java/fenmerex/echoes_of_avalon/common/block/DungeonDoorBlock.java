/*
 * A dungeon door block whose state holds a variant (NORMAL or BOSS), an active flag and a
 * horizontal facing. Placing it turns its front toward the placer. Each bare-hand use flips the
 * active flag, and the variant advances only when the door switches from inactive to active. The
 * full cycle is NORMAL active, NORMAL inactive, BOSS active, BOSS inactive, then back to NORMAL
 * active.
 */
package fenmerex.echoes_of_avalon.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class DungeonDoorBlock extends Block {
    public static final EnumProperty<Type> TYPE = ModBlockStateProperties.DUNGEON_DOOR_TYPE;
    public static final BooleanProperty ACTIVE = ModBlockStateProperties.ACTIVE;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public DungeonDoorBlock(Properties properties) {
        super(properties);
        // A new door starts as an active NORMAL door facing north until getStateForPlacement turns
        // it toward the placer.
        registerDefaultState(stateDefinition.any()
                .setValue(TYPE, Type.NORMAL)
                .setValue(ACTIVE, true)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE, ACTIVE, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal direction is reversed, so a player looking east places a door
        // facing west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        boolean wasActive = state.getValue(ACTIVE);
        BlockState cycledState = state.setValue(ACTIVE, !wasActive);
        // The variant only advances on the inactive-to-active step. This means each variant stays
        // for exactly one active phase and one inactive phase.
        if (!wasActive) {
            int i = state.getValue(TYPE).ordinal();
            // The modulo wraps the last constant back to the first. For BOSS, (1 + 1) % 2 is 0,
            // which gives NORMAL.
            cycledState = cycledState.setValue(TYPE, Type.values()[(i + 1) % Type.values().length]);
        }
        level.setBlock(pos, cycledState, 10);
        return InteractionResult.SUCCESS;
    }

    public enum Type implements StringRepresentable {
        NORMAL,
        BOSS;

        @Override
        public String getSerializedName() {
            // The lowercased constant name, "normal" or "boss", is the value written for the
            // "type" property.
            return name().toLowerCase();
        }
    }
}
