/*
 * Groups the three registry keys a custom dimension needs: one for the level, one for its
 * dimension type and one for its level stem. The private constructor builds all three from the
 * same identifier, and MAZE_WORLD is the only instance defined.
 */
package fenmerex.echoes_of_avalon.init.data;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public record ModDimension(
  ResourceKey<Level> dimensionKey,
  ResourceKey<DimensionType> dimensionTypeKey,
  ResourceKey<LevelStem> levelStemKey
) {

    private ModDimension(Identifier id) {
        this(ResourceKey.create(Registries.DIMENSION, id),
             ResourceKey.create(Registries.DIMENSION_TYPE, id),
             ResourceKey.create(Registries.LEVEL_STEM, id));
    }

    public static final ModDimension MAZE_WORLD = new ModDimension(EchoesOfAvalon.id("maze_world"));

}
