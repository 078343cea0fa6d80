/*
 * Defines particle options for an expanding square, carrying an initial size, a maximum size and a
 * growth rate per second. It also provides a map codec for data-driven definitions and a stream
 * codec for network transfer. Both codecs build instances through the validating constructor, so
 * their values face the same range and ordering checks.
 */
package fenmerex.echoes_of_avalon.common.core;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;

public record ExpandingSquareParticleOption(ParticleType<ExpandingSquareParticleOption> getType, float getInitialSize, float getMaximumSize, float getGainPerSecond) implements ParticleOptions {

    /**
     * Enforces sizes within [0, 128], a maximum no smaller than the initial size, and a gain in
     * (0, 128]; for example, initial 10 with maximum 5 throws.
     */
    public ExpandingSquareParticleOption(final ParticleType<ExpandingSquareParticleOption> getType, final float getInitialSize, final float getMaximumSize, final float getGainPerSecond) {
        if (getInitialSize < 0.0F || getInitialSize > 128.0F) {
            throw new IllegalArgumentException("initial size can't be lower than 0 or higher than 128, " + getInitialSize);
        }
        if (getMaximumSize < 0.0F || getMaximumSize > 128.0F) throw new IllegalArgumentException("maximum size can't be lower than 0 or higher than 128, " + getMaximumSize);
        if (getMaximumSize < getInitialSize) throw new IllegalArgumentException("maximum size can't be lower than initial size!");
        if (getGainPerSecond <= 0.0F || getGainPerSecond > 128.0F) throw new IllegalArgumentException("gain per second must be greater than 0 and less than 128, " + getGainPerSecond);

        this.getType = getType;
        this.getInitialSize = getInitialSize;
        this.getMaximumSize = getMaximumSize;
        this.getGainPerSecond = getGainPerSecond;
    }

    public static MapCodec<ExpandingSquareParticleOption> createMapCodec(final ParticleType<ExpandingSquareParticleOption> type) {
        return RecordCodecBuilder.mapCodec((i) -> {
            // initial_size defaults to 0 and gain_per_second to 10, while maximum_size is
            // required. The gain range starts at 1.0E-5, which matches the constructor's rule that
            // the gain be above 0. The codec ranges do not check that the maximum is at least the
            // initial size, so that case reaches the constructor and throws there.
            return i.group(ExtraCodecs.floatRange(0.0F, 128.0F).optionalFieldOf("initial_size", 0.0F).forGetter(ExpandingSquareParticleOption::getInitialSize),
                    ExtraCodecs.floatRange(0.0F, 128.0F).fieldOf("maximum_size").forGetter(ExpandingSquareParticleOption::getMaximumSize),
                    ExtraCodecs.floatRange(1.0E-5F, 128.0F).optionalFieldOf("gain_per_second", 10.0F).forGetter(ExpandingSquareParticleOption::getGainPerSecond))
                    .apply(i, (initialSize, maximumSize, gainPerSecond) -> new ExpandingSquareParticleOption(type, initialSize, maximumSize, gainPerSecond));
        });
    }

    /**
     * Writes three raw floats in the order initial, maximum, gain, which must match the decode
     * order, and takes the particle type from the argument instead of the buffer.
     */
    public static StreamCodec<? super ByteBuf, ExpandingSquareParticleOption> createStreamCodec(final ParticleType<ExpandingSquareParticleOption> type) {
        return StreamCodec.composite(ByteBufCodecs.FLOAT, ExpandingSquareParticleOption::getInitialSize,
                ByteBufCodecs.FLOAT, ExpandingSquareParticleOption::getMaximumSize,
                ByteBufCodecs.FLOAT, ExpandingSquareParticleOption::getGainPerSecond,
                (initialSize, maximumSize, gainPerSecond) -> new ExpandingSquareParticleOption(type, initialSize, maximumSize, gainPerSecond));
    }
}
