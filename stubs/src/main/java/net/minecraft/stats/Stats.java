// Stand-in for Minecraft's Stats: only what Echoes of Avalon calls.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Stats {
    public static final StatType<Identifier> CUSTOM = Registry.register(BuiltInRegistries.STAT_TYPE, Identifier.withDefaultNamespace("custom"), new StatType<>(BuiltInRegistries.CUSTOM_STAT));

    private Stats() {}
}
