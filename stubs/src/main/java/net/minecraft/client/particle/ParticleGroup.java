// Stand-in for Minecraft's ParticleGroup: only what Echoes of Avalon calls.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public abstract class ParticleGroup<P extends Particle> {
    protected final ParticleEngine engine;
    /**
     * This is an unbounded deque, whereas Minecraft caps each particle group and evicts its oldest
     * particles.
     */
    protected final Queue<P> particles = new ArrayDeque<>();

    public ParticleGroup(ParticleEngine engine) { this.engine = engine; }

    @SuppressWarnings("unchecked")
    public void add(Particle particle) { particles.add((P) particle); }

    public void tickParticles() {
        for (P particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(particle -> !particle.isAlive());
    }

    public Queue<P> getAll() { return particles; }

    public boolean isEmpty() { return particles.isEmpty(); }

    public abstract ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTickTime);
}
