// Stand-in for Minecraft's MobEffectCategory: only what Echoes of Avalon calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
