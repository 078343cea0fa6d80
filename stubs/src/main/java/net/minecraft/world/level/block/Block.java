// Stand-in for Minecraft's Block: only what Echoes of Avalon calls.
package net.minecraft.world.level.block;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    /**
     * This is a direct holder with no registry key, unlike Minecraft's intrusive holder from the
     * block registry.
     */
    private final Holder<Block> builtInRegistryHolder = Holder.direct(this);

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public Holder<Block> builtInRegistryHolder() { return builtInRegistryHolder; }

    // Shape from pixel coordinates (0..16).
    protected static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    // Whether one box of the shape covers the whole side of the block facing that way.
    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        // Minecraft also counts a face that several boxes cover together, while here one box must
        // cover it alone.
        Direction.Axis axis = face.getAxis();
        boolean positive = face == Direction.UP || face == Direction.SOUTH || face == Direction.EAST;
        for (AABB box : shape.toAabbs()) {
            boolean touches = positive ? box.max(axis) >= 1 : box.min(axis) <= 0;
            boolean covers = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other != axis && (box.min(other) > 0 || box.max(other) < 1)) covers = false;
            }
            if (touches && covers) return true;
        }
        return false;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface UpdateFlags {}
}
