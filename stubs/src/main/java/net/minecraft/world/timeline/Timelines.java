// Stand-in for Minecraft's Timelines: only what Echoes of Avalon calls.
package net.minecraft.world.timeline;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Timelines {
    public static final ResourceKey<Timeline> OVERWORLD_DAY = ResourceKey.create(Registries.TIMELINE, Identifier.withDefaultNamespace("overworld_day"));

    private Timelines() {}

    // Hands the built-in timelines to the registry being filled: one day is 24000 ticks.
    public static void bootstrap(BiConsumer<ResourceKey<Timeline>, Timeline> register) { register.accept(OVERWORLD_DAY, new Timeline(24000)); }
}
