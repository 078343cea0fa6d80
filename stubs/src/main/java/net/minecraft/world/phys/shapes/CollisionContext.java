// Stand-in for Minecraft's CollisionContext: only what Echoes of Avalon calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() { return new EntityCollisionContext(-Double.MAX_VALUE); }

    static CollisionContext of(Entity entity) { return new EntityCollisionContext(entity.getY()); }

    // Whether the entity's feet are above the top of the shape placed at pos (with a tiny tolerance when it may step up).
    boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend);

    record EntityCollisionContext(double entityBottom) implements CollisionContext {
        @Override
        public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
            return entityBottom > pos.getY() + shape.max(Direction.Axis.Y) - (canAscend ? 1.0E-5 : 0);
        }
    }
}
