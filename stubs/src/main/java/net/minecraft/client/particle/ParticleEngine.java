// Stand-in for Minecraft's ParticleEngine: only what Echoes of Avalon calls.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleRenderType, Function<ParticleEngine, ? extends ParticleGroup<?>>> groupFactories = new HashMap<>();
    private final Map<ParticleRenderType, ParticleGroup<?>> groups = new LinkedHashMap<>();
    private final Queue<Particle> toAdd = new ArrayDeque<>();
    private final RandomSource random = RandomSource.create();
    private @Nullable ClientLevel level;

    public ParticleEngine() {
        // Only this type has a provider here, so createParticle gives null for others, whereas
        // Minecraft registers providers for every vanilla particle type.
        register(ParticleTypes.TRIAL_SPAWNER_DETECTED_PLAYER_OMINOUS, (options, level, x, y, z, xd, yd, zd, random) -> new Particle(level, x, y, z, xd, yd, zd) {
            @Override
            public ParticleRenderType getGroup() { return ParticleRenderType.SINGLE_QUADS; }
        });
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    public void registerGroup(ParticleRenderType renderType, Function<ParticleEngine, ? extends ParticleGroup<?>> factory) { groupFactories.put(renderType, factory); }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        groups.clear();
        toAdd.clear();
    }

    @SuppressWarnings("unchecked")
    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
        if (particle != null) add(particle);
        return particle;
    }

    public void add(Particle particle) { toAdd.add(particle); }

    public void tick() {
        flush();
        for (ParticleGroup<?> group : List.copyOf(groups.values())) group.tickParticles();
        flush();
    }

    private void flush() {
        Particle particle;
        while ((particle = toAdd.poll()) != null) groups.computeIfAbsent(particle.getGroup(), this::createGroup).add(particle);
    }

    private ParticleGroup<?> createGroup(ParticleRenderType renderType) {
        Function<ParticleEngine, ? extends ParticleGroup<?>> factory = groupFactories.get(renderType);
        return factory != null ? factory.apply(this) : new PlainGroup(this);
    }

    public List<ParticleGroupRenderState> extractRenderState(Frustum frustum, Camera camera, float partialTick) {
        List<ParticleGroupRenderState> states = new ArrayList<>();
        for (ParticleGroup<?> group : groups.values()) if (!group.isEmpty()) states.add(group.extractRenderState(frustum, camera, partialTick));
        return states;
    }

    public Map<ParticleRenderType, ParticleGroup<?>> getGroups() { return groups; }

    private static final class PlainGroup extends ParticleGroup<Particle> {
        PlainGroup(ParticleEngine engine) { super(engine); }

        @Override
        public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTickTime) { return (collector, cameraState) -> {}; }
    }
}
