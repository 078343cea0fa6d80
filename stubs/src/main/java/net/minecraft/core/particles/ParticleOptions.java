// Stand-in for Minecraft's ParticleOptions: only what Echoes of Avalon calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
