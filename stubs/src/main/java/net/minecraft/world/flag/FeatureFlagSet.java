// Stand-in for Minecraft's FeatureFlagSet: only what Echoes of Avalon calls.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {}
