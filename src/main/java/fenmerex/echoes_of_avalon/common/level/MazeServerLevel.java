/*
 * A ServerLevel carrying the MazeLevel marker, so an instanceof MazeLevel check picks out maze
 * dimensions. Construction forwards to ServerLevel with some arguments fixed, and tick and save
 * call through to ServerLevel.
 */
package fenmerex.echoes_of_avalon.common.level;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

import org.jspecify.annotations.Nullable;

public class MazeServerLevel extends ServerLevel implements MazeLevel {
    public MazeServerLevel(MinecraftServer server,
                           Executor executor,
                           LevelStorageSource.LevelStorageAccess levelStorageAccess,
                           ServerLevelData derivedLevelData,
                           ResourceKey<Level> dimension,
                           LevelStem levelStem,
                           boolean tickTime) {
        // Fixes the debug flag to false, the biome zoom seed to 0 and the custom spawner list to
        // empty, so no extra spawners run in this level.
        super(server, executor, levelStorageAccess, derivedLevelData, dimension, levelStem, false, 0L, Collections.emptyList(), tickTime);
    }

    @Override
    public void tick(BooleanSupplier hasTimeLeft) {
        super.tick(hasTimeLeft);
        tickRateManager().runsNormally();
    }

    @Override
    public void save(@Nullable ProgressListener progressIndicator, boolean flush, boolean skipSave) {
        super.save(progressIndicator, flush, skipSave);
    }
}
