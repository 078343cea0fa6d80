// Stand-in for Minecraft's EntitySpawnReason: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's many spawn reasons exist here.
 */
public enum EntitySpawnReason {
    MOB_SUMMONED,
    LOAD
}
