// Stand-in for Minecraft's AtlasIds: only what Echoes of Avalon calls.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier GUI = Identifier.withDefaultNamespace("gui");

    private AtlasIds() {}
}
