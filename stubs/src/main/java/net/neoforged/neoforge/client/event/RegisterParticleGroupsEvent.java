// Stand-in for NeoForge's RegisterParticleGroupsEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleGroupsEvent extends Event implements IModBusEvent {
    private final Map<ParticleRenderType, Function<ParticleEngine, ? extends ParticleGroup<?>>> groups = new LinkedHashMap<>();

    public void register(ParticleRenderType renderType, Function<ParticleEngine, ? extends ParticleGroup<?>> factory) { groups.put(renderType, factory); }

    public Map<ParticleRenderType, Function<ParticleEngine, ? extends ParticleGroup<?>>> getGroups() { return Collections.unmodifiableMap(groups); }
}
