// Stand-in for Minecraft's ServerTickRateManager: only what Echoes of Avalon calls.
package net.minecraft.server;

public class ServerTickRateManager {
    private boolean frozen;

    public void setFrozen(boolean frozen) { this.frozen = frozen; }
    public boolean isFrozen() { return frozen; }
    public boolean runsNormally() { return !frozen; }
}
