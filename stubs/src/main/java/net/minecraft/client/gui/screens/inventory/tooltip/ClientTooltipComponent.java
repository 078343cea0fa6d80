// Stand-in for Minecraft's ClientTooltipComponent: only what Echoes of Avalon calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface ClientTooltipComponent {
    int getWidth(Font font);

    int getHeight(Font font);

    default boolean showTooltipWithItemInHand() { return false; }

    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {}
}
