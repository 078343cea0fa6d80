// Stand-in for Minecraft's BlockGetter: only what Echoes of Avalon calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    // Walks the blocks the segment passes through, in order, and returns the first block or fluid shape it hits.
    default BlockHitResult clip(ClipContext context) {
        // When from equals to, this still tests the shape of the block at that point, whereas
        // Minecraft returns a miss at once without testing any block.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult blockHit = context.getBlockShape(getBlockState(pos), this, pos).clip(from, to, pos);
            BlockHitResult fluidHit = context.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
            if (blockHit != null || fluidHit != null) {
                if (blockHit == null) return fluidHit;
                if (fluidHit == null) return blockHit;
                return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
            }
            double next = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (next > 1) break;
            if (next == tMaxX) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (next == tMaxY) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Direction back = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP)
                : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, back, new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }
}
