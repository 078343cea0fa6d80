// Stand-in for Minecraft's GameType: only what Echoes of Avalon calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
