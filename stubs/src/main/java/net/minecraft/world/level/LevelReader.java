// Stand-in for Minecraft's LevelReader: only what Echoes of Avalon calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getMinY();

    int getMaxY();

    int getSeaLevel();

    // The lowest y above every block of the column that counts for the heightmap type.
    int getHeight(Heightmap.Types type, int x, int z);

    default int getHeight(Heightmap.Types type, BlockPos pos) { return getHeight(type, pos.getX(), pos.getZ()); }

    default boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= getMinY() && pos.getY() <= getMaxY(); }
}
