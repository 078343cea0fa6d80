/*
 * Registers the mod's particle types through a RegistryRelay that names each one with
 * EchoesOfAvalon::id. The lightning strike type is a simple type with no options. The Merlin
 * shockwave type carries ExpandingSquareParticleOption values, so it must provide codecs for
 * saving them and for sending them over the network. Registration happens as these static fields
 * initialise, which means the class has to be loaded before the registry is built.
 */
package fenmerex.echoes_of_avalon.init;

import com.mojang.serialization.MapCodec;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.core.ExpandingSquareParticleOption;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class ModParticleTypes {
    public static final RegistryRelay<ParticleType<?>> REGISTRY = new RegistryRelay<>(Registries.PARTICLE_TYPE, EchoesOfAvalon::id);

    public static final SimpleParticleType LIGHTNING_STRIKE = REGISTRY.registerDirect("lightning_strike", new SimpleParticleType(true));

    /**
     * An anonymous subclass is needed because ParticleType leaves both codecs to its subclasses.
     * Each codec comes from an ExpandingSquareParticleOption factory that is handed this very
     * type.
     */
    public static final ParticleType<ExpandingSquareParticleOption> MERLIN_SHOCKWAVE = REGISTRY.registerDirect("merlin_shockwave", new ParticleType<ExpandingSquareParticleOption>(true) {
        @Override
        public MapCodec<ExpandingSquareParticleOption> codec() {
            return ExpandingSquareParticleOption.createMapCodec(this);
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, ExpandingSquareParticleOption> streamCodec() {
            return ExpandingSquareParticleOption.createStreamCodec(this);
        }
    });
}
