// Stand-in for Minecraft's HumanoidArm: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
