// Stand-in for Minecraft's MultiPlayerGameMode: only what Echoes of Avalon calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType localPlayerMode;

    public MultiPlayerGameMode(GameType localPlayerMode) { this.localPlayerMode = localPlayerMode; }

    public GameType getPlayerMode() { return localPlayerMode; }

    public void setLocalMode(GameType mode) { localPlayerMode = mode; }
}
