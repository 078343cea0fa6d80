// Stand-in for NeoForge's VanillaGuiLayers: only what Echoes of Avalon calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");

    private VanillaGuiLayers() {}
}
