// Stand-in for Minecraft's AnimationState: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public class AnimationState {
    private static final int STOPPED = Integer.MIN_VALUE;
    private int startTick = STOPPED;

    public void start(int tickCount) { startTick = tickCount; }
    public void stop() { startTick = STOPPED; }
    public boolean isStarted() { return startTick != STOPPED; }
    public int getStartTick() { return startTick; }
    public void copyFrom(AnimationState other) { startTick = other.startTick; }
}
