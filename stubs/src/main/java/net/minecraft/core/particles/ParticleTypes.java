// Stand-in for Minecraft's ParticleTypes: only what Echoes of Avalon calls.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType TRIAL_SPAWNER_DETECTED_PLAYER_OMINOUS = Registry.register(BuiltInRegistries.PARTICLE_TYPE,
            Identifier.withDefaultNamespace("trial_spawner_detected_player_ominous"), new SimpleParticleType(true));

    private ParticleTypes() {}
}
