// Stand-in for Minecraft's GameEvent: only what Echoes of Avalon calls.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name, int notificationRadius) {
    public static final GameEvent FLUID_PICKUP = new GameEvent("fluid_pickup", 16);
}
