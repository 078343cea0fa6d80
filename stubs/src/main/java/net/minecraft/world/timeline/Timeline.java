// Stand-in for Minecraft's Timeline: only what Echoes of Avalon calls.
package net.minecraft.world.timeline;

import net.minecraft.world.clock.ServerClockManager;

// A repeating period of the clock: how many whole periods have passed and how far into the current one it is.
public class Timeline {
    private final int periodTicks;

    public Timeline(int periodTicks) { this.periodTicks = periodTicks; }

    public int getPeriodCount(ServerClockManager clock) { return (int) (clock.getTotalTicks() / periodTicks); }

    public long getCurrentTicks(ServerClockManager clock) { return clock.getTotalTicks() % periodTicks; }
}
