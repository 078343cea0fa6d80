// Stand-in for Minecraft's Gui: draws the HUD layers in the order the mods registered them.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class Gui {
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        RegisterGuiLayersEvent layers = ModLoader.posted(RegisterGuiLayersEvent.class);
        if (layers == null) return;
        for (Identifier id : layers.getOrder()) {
            GuiLayer layer = layers.getLayers().get(id);
            if (layer != null) layer.render(graphics, deltaTracker);
        }
    }
}
