/*
 * A block that stores only a horizontal facing. The constructor makes north the default state, and
 * placement sets the facing to the opposite of the placer's horizontal look direction, so the
 * block faces whoever placed it.
 */
package fenmerex.echoes_of_avalon.common.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DungeonPortalBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public DungeonPortalBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be declared here before the constructor's setValue can use it, because
        // setting a property that the state definition lacks throws.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player at yaw 90 looks west, so the block is placed facing east, back toward them,
        // which is what BlocksTest checks.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
