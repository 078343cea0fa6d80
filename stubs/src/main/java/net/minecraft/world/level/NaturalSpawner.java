// Stand-in for Minecraft's NaturalSpawner: only what Echoes of Avalon calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class NaturalSpawner {
    private NaturalSpawner() {}

    // A mob may stand in a block that has nothing to collide with and holds no fluid.
    public static boolean isValidEmptySpawnBlock(BlockGetter level, BlockPos pos, BlockState state, FluidState fluid, EntityType<?> type) {
        return state.getCollisionShape(level, pos).isEmpty() && fluid.isEmpty();
    }
}
