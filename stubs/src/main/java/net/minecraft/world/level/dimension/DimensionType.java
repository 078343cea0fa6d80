// Stand-in for Minecraft's DimensionType: only what Echoes of Avalon calls.
package net.minecraft.world.level.dimension;

// Build limits of a dimension, plus its flat terrain: stone from minY up to (not including) groundHeight, sea level below that.
public record DimensionType(int minY, int height, int groundHeight, int seaLevel) {
}
