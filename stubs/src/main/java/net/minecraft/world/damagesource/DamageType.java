// Stand-in for Minecraft's DamageType: only what Echoes of Avalon calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
