// Stand-in for Minecraft's WritableLevelData: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

// The world-wide data a level reads and advances: its game time in ticks.
public class WritableLevelData {
    private long gameTime;

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
}
