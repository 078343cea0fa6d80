/*
 * A thin, hanging tape block with no collision. It must hang from a sturdy underside above it or
 * from another tape above with the same facing. Its state records the facing, a vertical position
 * (TYPE) and which sideways neighbours it joins (CONNECTION). Placement picks the first values.
 * After that, updateShape recomputes CONNECTION when a neighbour changes sideways and recomputes
 * TYPE when one changes above or below. When support above is lost, a one-tick scheduled tick
 * breaks the block and drops it.
 */
package fenmerex.echoes_of_avalon.common.block;

import fenmerex.echoes_of_avalon.init.ModBlocks;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LooseConstructionTapeBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Type> TYPE = EnumProperty.create("type", Type.class);
    public static final EnumProperty<Connection> CONNECTION = EnumProperty.create("connection", Connection.class);

    /**
     * Each shape is a two-pixel slab centred in the block, spanning 7 to 9 on the axis of the
     * facing.
     */
    private static final VoxelShape Z_AXIS_SHAPE = box(0.0, 0.0, 7.0, 16.0, 16.0, 9.0);
    private static final VoxelShape X_AXIS_SHAPE = box(7.0, 0.0, 0.0, 9.0, 16.0, 16.0);

    public LooseConstructionTapeBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(TYPE, Type.AERIAL)
                .setValue(CONNECTION, Connection.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TYPE, CONNECTION);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos posAbove = pos.relative(Direction.UP);
        BlockState stateAbove = level.getBlockState(posAbove);
        // Multiple tiles can be stacked to build up long ribbons, so we have to check for that
        // However, the facing should always line up for that anyway
        return stateAbove.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE) && stateAbove.getValue(FACING) == state.getValue(FACING)
                || stateAbove.isFaceSturdy(level, posAbove, Direction.DOWN);
    }

    /**
     * A side counts as connected only when the neighbour there is tape with the same facing and no
     * tape directly above it. For example, when facing NORTH, the clockwise side is EAST and the
     * counter-clockwise side is WEST.
     */
    private Connection resolveConnection(LevelReader level, BlockPos pos, Direction facing) {
        BlockPos cwPos = pos.relative(facing.getClockWise());
        BlockState cwState = level.getBlockState(cwPos);
        BlockPos ccwPos = pos.relative(facing.getCounterClockWise());
        BlockState ccwState = level.getBlockState(ccwPos);

        return Connection.fromFlags(cwState.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE) && cwState.getValue(FACING) == facing
                        && !level.getBlockState(cwPos.relative(Direction.UP)).is(ModBlocks.LOOSE_CONSTRUCTION_TAPE),
                ccwState.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE) && ccwState.getValue(FACING) == facing
                        && !level.getBlockState(ccwPos.relative(Direction.UP)).is(ModBlocks.LOOSE_CONSTRUCTION_TAPE));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState stateAbove = context.getLevel().getBlockState(context.getClickedPos().relative(Direction.UP));
        Type type = Type.AERIAL;
        Connection connection = Connection.NONE;
        Direction facing;
        // A tape placed under another tape copies that tape's facing and becomes a TIP. It keeps
        // CONNECTION NONE, because side joins are only worked out for tape with nothing above it.
        if (stateAbove.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE)) {
            facing = stateAbove.getValue(FACING);
            type = Type.TIP;
        } else {
            facing = context.getHorizontalDirection().getOpposite();
            connection = resolveConnection(context.getLevel(), context.getClickedPos(), facing);
        }
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(TYPE, type)
                .setValue(CONNECTION, connection);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Survival is rechecked only when the block above changes. A block that can no longer
        // survive is broken on the next tick, not during the shape update.
        if (directionToNeighbour == Direction.UP && !state.canSurvive(level, pos)) {
            ticks.scheduleTick(pos, this, 1);
        }

        Direction facing = state.getValue(FACING);
        // This branch covers the two sideways directions plus UP and DOWN. Changes in front of or
        // behind the tape go to the default handling.
        if (directionToNeighbour != facing && directionToNeighbour != facing.getOpposite()) {
            Type type = state.getValue(TYPE);
            Connection connection = state.getValue(CONNECTION);
            // A sideways change only refreshes CONNECTION. An up or down change only refreshes
            // TYPE, so each field is recomputed from its own neighbours.
            if (directionToNeighbour != Direction.UP && directionToNeighbour != Direction.DOWN) {
                connection = resolveConnection(level, pos, facing);
            } else {
                BlockState aboveState = level.getBlockState(pos.relative(Direction.UP));
                boolean isAboveConnectedTape = aboveState.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE)
                        && aboveState.getValue(FACING) == facing;
                BlockState belowState = level.getBlockState(pos.relative(Direction.DOWN));
                boolean isBelowConnectedTape = belowState.is(ModBlocks.LOOSE_CONSTRUCTION_TAPE)
                        && belowState.getValue(FACING) == facing;
                // Tape below always gives RIBBONS, whether or not tape is above. Tape only above
                // gives TIP, and a lone tape is AERIAL. In a three-tape column, the top two pieces
                // are RIBBONS and the bottom piece is TIP.
                if (isAboveConnectedTape && isBelowConnectedTape
                        || !isAboveConnectedTape && isBelowConnectedTape) {
                    type = Type.RIBBONS;
                } else if (isAboveConnectedTape) {
                    type = Type.TIP;
                } else {
                    type = Type.AERIAL;
                }
            }


            return state.setValue(TYPE, type).setValue(CONNECTION, connection);
        }
        return super.updateShape(state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? X_AXIS_SHAPE : Z_AXIS_SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // With an empty collision shape, entities pass through the tape, while getShape still
        // supplies its outline.
        return Shapes.empty();
    }

    public enum Type implements StringRepresentable {
        AERIAL,
        RIBBONS,
        TIP;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Connection implements StringRepresentable {
        NONE(false, false),
        CLOCKWISE(true, false),
        COUNTER_CLOCKWISE(false, true),
        BOTH(true, true);

        private final boolean clockwise;
        private final boolean counterClockwise;

        Connection(boolean clockwise, boolean counterClockwise) {
            this.clockwise = clockwise;
            this.counterClockwise = counterClockwise;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * This is a linear search over the four constants. Together they cover all four flag
         * combinations, so a match is always found and the exception is never reached with these
         * constants.
         */
        public static Connection fromFlags(boolean clockwise, boolean counterClockwise) {
            for (Connection connection : values()) {
                if (connection.clockwise == clockwise && connection.counterClockwise == counterClockwise) {
                    return connection;
                }
            }
            throw new IllegalStateException();
        }
    }
}
