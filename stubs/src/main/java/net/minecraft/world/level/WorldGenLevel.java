// Stand-in for Minecraft's WorldGenLevel: only what Echoes of Avalon calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelReader {
}
