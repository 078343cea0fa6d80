// Stand-in for Minecraft's FeatureFlags: only what Echoes of Avalon calls.
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("vanilla"));
}
