// Stand-in for Minecraft's DebugScreenEntries: only what Echoes of Avalon calls.
package net.minecraft.client.gui.components.debug;

import net.minecraft.resources.Identifier;

public class DebugScreenEntries {
    public static final Identifier THREE_DIMENSIONAL_CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "3d_crosshair");
}
