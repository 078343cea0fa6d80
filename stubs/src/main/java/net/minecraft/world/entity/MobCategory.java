// Stand-in for Minecraft's MobCategory: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
