// Stand-in for Minecraft's LevelStem: only what Echoes of Avalon calls.
package net.minecraft.world.level.dimension;

public record LevelStem(DimensionType type) {
}
