// Stand-in for Minecraft's SpawnPlacements: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;

public final class SpawnPlacements {
    private SpawnPlacements() {}

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, LevelReader level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }
}
