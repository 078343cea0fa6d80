// Stand-in for Minecraft's ServerClockManager: only what Echoes of Avalon calls.
package net.minecraft.world.clock;

import java.util.function.LongSupplier;

// The server's clock, counting the ticks of the game time it is given.
public class ServerClockManager {
    private final LongSupplier gameTime;

    public ServerClockManager(LongSupplier gameTime) { this.gameTime = gameTime; }

    public long getTotalTicks() { return gameTime.getAsLong(); }
}
