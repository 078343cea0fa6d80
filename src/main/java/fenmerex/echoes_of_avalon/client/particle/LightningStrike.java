/*
 * Lightning particle that keeps its own bolt seed and flash count, and its particle group draws it
 * through the vanilla lightning bolt renderer. Each visible phase lasts while lifetime stays at or
 * above zero, and the sky flashes during it. After that the particle waits a random number of
 * ticks, rerolls the seed for a new bolt shape and flashes again until the count runs out.
 */
package fenmerex.echoes_of_avalon.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.LightningBoltRenderer;
import net.minecraft.client.renderer.entity.state.LightningBoltRenderState;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class LightningStrike extends Particle {
    private long lightningBoltSeed;
    private int flashes;

    public LightningStrike(ClientLevel level, double x, double y, double z, RandomSource random) {
        super(level, x, y, z);
        this.gravity = 0F;
        this.lightningBoltSeed = random.nextLong();
        this.lifetime = 2;
        // Allows 1 to 6 re-flashes after the first one, so there are 2 to 7 visible phases in all.
        this.flashes = random.nextInt(6) + 1;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;

        --this.lifetime;
        if (lifetime < 0) {
            if (flashes == 0) remove();
            else if (lifetime < -random.nextInt(10)) {
                --this.flashes;
                this.lifetime = 1;
                this.lightningBoltSeed = random.nextLong();
            }
        }

        // Refreshes the sky flash only while a phase is visible, so the sky stays dark during the
        // pauses.
        if (lifetime >= 0) level.setSkyFlashTime(2);
    }

    public RenderState extractRenderState(LightningBoltRenderer renderer, Frustum frustum, Camera camera, float partialTicks) {
        LightningBoltRenderState state = new LightningBoltRenderState();
        state.seed = lightningBoltSeed;
        Vec3 pos = camera.position();
        // Interpolates the position and makes it relative to the camera, so the group can
        // translate straight to it.
        return new RenderState((float) (Mth.lerp(partialTicks, xo, x) - pos.x()), (float) (Mth.lerp(partialTicks, yo, y) - pos.y()), (float) (Mth.lerp(partialTicks, zo, z) - pos.z()), state);
    }

    @Override
    public ParticleRenderType getGroup() {
        return ModParticleRenderTypes.LIGHTNING_STRIKES;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level, double x, double y, double z, double xAux, double yAux, double zAux, RandomSource random) {
            return new LightningStrike(level, x, y, z, random);
        }
    }

    public record RenderState(float x, float y, float z, LightningBoltRenderState state) {}
}
