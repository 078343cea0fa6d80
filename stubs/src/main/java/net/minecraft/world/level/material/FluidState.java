// Stand-in for Minecraft's FluidState: only what Echoes of Avalon calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// A fluid kind and whether this is its source (still) form.
public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public boolean isSource() { return source; }

    public boolean isEmpty() { return type.isEmpty(); }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }

    public boolean is(Fluid fluid) { return type == fluid; }

    // Full height when the same fluid continues above, else a little below the block top.
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return 0;
        return level.getFluidState(pos.relative(Direction.UP)).getType() == type ? 1.0F : 8.0F / 9.0F;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isEmpty() ? Shapes.empty() : Shapes.box(0, 0, 0, 1, getHeight(level, pos), 1);
    }

    @Override
    public String toString() { return type + (source ? "[source]" : ""); }
}
