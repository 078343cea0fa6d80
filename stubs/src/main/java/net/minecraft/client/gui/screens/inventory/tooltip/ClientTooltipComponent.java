// Stand-in for Minecraft's ClientTooltipComponent: only what Echoes of Avalon calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

public interface ClientTooltipComponent {
    /**
     * Only factories registered through the NeoForge event are used, so an unregistered type fails
     * with a NullPointerException, not Minecraft's IllegalArgumentException.
     */
    static ClientTooltipComponent create(TooltipComponent image) { return ModLoader.posted(RegisterClientTooltipComponentFactoriesEvent.class).getFactories().get(image.getClass()).apply(image); }

    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent() {
            @Override public int getWidth(Font font) { return font.width(text); }
            @Override public int getHeight(Font font) { return font.lineHeight + 1; }
            @Override public void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) { graphics.text(font, text, x, y, -1); }
        };
    }

    int getWidth(Font font);

    int getHeight(Font font);

    default boolean showTooltipWithItemInHand() { return false; }

    default void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {}

    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {}
}
