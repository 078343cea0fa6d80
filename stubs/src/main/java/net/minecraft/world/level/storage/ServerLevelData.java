// Stand-in for Minecraft's ServerLevelData: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

public class ServerLevelData extends WritableLevelData {
}
