// Stand-in for Minecraft's Pose: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING
}
