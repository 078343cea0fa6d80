/*
 * Renders a framed panel that shows a window of the screen's dialogue lines, with a scrollbar on
 * the right. Line contents, the visible line count, the scroll cursor and the fade timing all come
 * from NPCDialogueScreen. Scroll input only asks the screen to move its cursor. While the screen
 * has pending entries, a click tells it to fast-forward, and hovering shows a pointing-hand
 * cursor.
 */
package fenmerex.echoes_of_avalon.client.ui.components;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.NPCDialogueScreen;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

/**
 * Displays the scrollable list of dialogue messages.
 * Clicking it while entries are pending fast-forwards the dialogue.
 */
public class NPCDialogueDisplay extends AbstractWidget {
    private static final Identifier CANVAS_GRAY_9SLICE = EchoesOfAvalon.id("canvas_gray_9slice");

    /**
     * Inner margin on all four sides; the text and the scrollbar both start inside it.
     */
    private static final int WIDGET_PADDING = 4;
    private static final int SCROLLBAR_PADDING = 2;
    private static final int SCROLLBAR_WIDTH = 4;

    public static final int LINE_INDENT = 4;

    public static final int BAR_COLOR = ARGB.colorFromFloat(0.5f, 1f, 1f, 1f);

    private final Minecraft mc;
    private final NPCDialogueScreen screen;

    public NPCDialogueDisplay(Minecraft minecraft, NPCDialogueScreen screen, int width, int height) {
        super(0, 0, width, height, CommonComponents.EMPTY);
        this.mc = minecraft;
        this.screen = screen;
    }

    /**
     * Number of lines that fit between the top and bottom padding; for example, height 100 with a
     * 9-pixel font gives (100 - 8) / 10 = 9.
     */
    public int getMaxSupportedLines() {
        return (height - WIDGET_PADDING - WIDGET_PADDING) / getLineHeight();
    }

    private int getLineHeight() {
        // Each line takes the font height plus one pixel.
        return Objects.requireNonNull(mc.font).lineHeight + 1;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Any wheel delta becomes one line per event, or seven with Shift held; it is negated so
        // scrolling up moves the cursor back toward earlier lines.
        scrollY = Math.signum(scrollY);
        if (mc.hasShiftDown()) {
            scrollY *= 7;
        }
        int dir = (int) scrollY;
        screen.moveScrollBarCursor(-dir);
        // The scroll is always consumed, even when there is nothing to scroll.
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CANVAS_GRAY_9SLICE, getX(), getY(), getWidth(), getHeight());

        // Scrollbar rendering
        int maxLines = getMaxSupportedLines();
        int totalLines = screen.getVisibleLines();

        int scrollBarX0 = getX() + getWidth() - WIDGET_PADDING - SCROLLBAR_WIDTH;
        int scrollBarY0 = getY() + WIDGET_PADDING;
        int scrollBarX1 = getX() + getWidth() - WIDGET_PADDING;
        int scrollBarY1 = getY() + getHeight() - WIDGET_PADDING;
        // The track fills the full padded height at the right edge, in the options' selected
        // color.
        graphics.fill(scrollBarX0, scrollBarY0, scrollBarX1, scrollBarY1, NPCDialogueOption.SELECTED_COLOR);

        // Fraction of all lines that fit. With no visible lines the ratio is infinite or NaN;
        // either fails the test below, so no thumb is drawn.
        float percent = (maxLines / (float) totalLines);
        if (percent < 1f) {
            int totalBarHeight = getHeight() - WIDGET_PADDING - WIDGET_PADDING;
            // The thumb is proportional to that fraction but never shorter than 4 pixels.
            int barHeight = Math.max(SCROLLBAR_WIDTH, (int) (totalBarHeight * percent));

            // The offset scales the free track by cursor / (total - max). For example, a 92-pixel
            // track showing 9 of 18 lines with the cursor at 9 gives a 46-pixel thumb at offset
            // 46.
            int barOffset = (int) ((totalBarHeight - barHeight) * ((float) screen.getScrollBarCursor() / ((float) totalLines - (float) maxLines)));
            graphics.fill(scrollBarX0, scrollBarY0 + barOffset, scrollBarX1, scrollBarY0 + barOffset + barHeight, BAR_COLOR);
        }

        if (screen.getVisibleLines() > 0) {
            ActiveTextCollector textCollector = graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE);

            int y = getY() + WIDGET_PADDING;

            // Text rendering
            for (int j = 0; j < maxLines; j++) {
                // Draws from the cursor line downward, stopping at the window size, the last
                // visible line or a missing message.
                int i = screen.getScrollBarCursor() + j;
                if (i >= screen.getVisibleLines()) break;
                NPCDialogueScreen.DialogueMessage message = screen.getMessage(i);
                if (message == null) break;

                ActiveTextCollector.Parameters parameters = textCollector.defaultParameters();
                // Only the newest visible line gets the opacity 1 - min(1, entryTickCount /
                // DIALOGUE_FADE_IN_TICKS): full at count 0, and zero at or past the fade ticks.
                if (i == screen.getVisibleLines() - 1) {
                    parameters = parameters.withOpacity(1.0f - Math.min(1.0f, (float) screen.getEntryTickCount() / NPCDialogueScreen.DIALOGUE_FADE_IN_TICKS));
                }

                // Text runs from the left padding across getTextSpaceWidth, leaving room for the
                // scrollbar.
                message.extractTextFromIndex(textCollector, mc.font, i, parameters, getX() + WIDGET_PADDING, getX() + WIDGET_PADDING + getTextSpaceWidth(width), y);
                y += getLineHeight();
            }

            // Cursor
            if (isHovered() && screen.hasPendingEntries()) {
                graphics.requestCursor(CursorTypes.POINTING_HAND);
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {

    }

    @Override
    protected boolean isValidClickButton(MouseButtonInfo buttonInfo) {
        // Clicks count only while entries are pending.
        return screen.hasPendingEntries() && super.isValidClickButton(buttonInfo);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The second click of a double click is ignored, so it does not fast-forward twice.
        if (doubleClick) return;

        screen.fastForwardDialogue();
    }

    /**
     * The width minus both paddings, the scrollbar gap and the scrollbar; for example, 200 gives
     * 186.
     */
    public static int getTextSpaceWidth(int width) {
        return width - WIDGET_PADDING - SCROLLBAR_PADDING - SCROLLBAR_WIDTH - WIDGET_PADDING;
    }
}
