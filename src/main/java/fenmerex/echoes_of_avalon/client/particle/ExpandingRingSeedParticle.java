/*
 * Invisible particle that, on each tick, scatters ominous trial-spawner particles along the
 * outline of a square centred on itself. It then grows the square until it reaches its maximum
 * size and removes itself. The provider builds it from the sizes and growth rate carried by an
 * ExpandingSquareParticleOption.
 */
package fenmerex.echoes_of_avalon.client.particle;

import fenmerex.echoes_of_avalon.common.core.ExpandingSquareParticleOption;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.NoRenderParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public class ExpandingRingSeedParticle extends NoRenderParticle {
    private final double maximumSize;
    private final double gainPerTick;

    private double size;

    public ExpandingRingSeedParticle(ClientLevel level, double x, double y, double z, float initialSize, float maximumSize, float gainPerSecond) {
        super(level, x, y, z, 0, 0, 0);
        size = initialSize;
        // Converts growth per second into growth per tick at 20 ticks a second, so 10 per second
        // gives 0.5 per tick.
        gainPerTick = gainPerSecond / 20D;
        this.maximumSize = maximumSize;

    }

    private int getParticlesToSpawn() {
        // Spawns one particle per four blocks of side length, truncated: a size of 10 spawns 2,
        // and any size below 4 spawns none.
        return (int) (size / 4D);
    }

    @Override
    public void tick() {
        final int particlesToSpawn = getParticlesToSpawn();
        double halfSize = size / 2D;
        for (int i = 0; i < particlesToSpawn; ++i) {
            // axis picks which pair of opposite sides to use, edge picks one of the two, and
            // offset picks a random point along it within ±halfSize.
            boolean axis = random.nextBoolean();
            double edge = random.nextBoolean() ? -halfSize : halfSize;
            double offset = (random.nextDouble() * size) - halfSize;
            double x = this.x + (axis ? edge : offset);
            double z = this.z + (axis ? offset : edge);
            // Drops each particle onto the top of the motion-blocking, non-leaf surface, so the
            // ring follows the terrain rather than the seed's height.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
            level.addParticle(ParticleTypes.TRIAL_SPAWNER_DETECTED_PLAYER_OMINOUS, x, y, z, 0D, 0D, 0D);
        }

        size += gainPerTick;
        if (size >= maximumSize) {
            remove();
        }
    }

    public static class MerlinShockwaveProvider implements ParticleProvider<ExpandingSquareParticleOption> {
        @Override
        public Particle createParticle(ExpandingSquareParticleOption options, ClientLevel level, double x, double y, double z, double xAux, double yAux, double zAux, RandomSource random) {
            return new ExpandingRingSeedParticle(level, x, y, z, options.getInitialSize(), options.getMaximumSize(), options.getGainPerSecond());
        }
    }
}
