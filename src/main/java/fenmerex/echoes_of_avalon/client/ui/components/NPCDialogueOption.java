/*
 * Draws one dialogue choice, identified by its index on the NPC dialogue screen, as a one-line bar
 * with text. Setting its text from outside also builds hovered and disabled copies. Visibility,
 * fade and clickability depend on the screen's choices tick count and on canClickOption. A valid
 * click sends this index back through the screen.
 */
package fenmerex.echoes_of_avalon.client.ui.components;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.NPCDialogueScreen;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.ARGB;

/**
 * A widget that displays a dialogue option, which may be clicked on by the player.
 */
public class NPCDialogueOption extends AbstractWidget {
    private static final Style STYLE_HOVERED = Style.EMPTY.withColor(ChatFormatting.YELLOW);
    private static final Style STYLE_DISABLED = Style.EMPTY.withColor(ChatFormatting.RED);

    /**
     * Prefix drawn before a hovered option that can be clicked; its width is measured once in the
     * constructor.
     */
    private static final Component SELECTION = Component.literal("> ").withStyle(STYLE_HOVERED);

    /**
     * Public because the dialogue display also uses it for its scrollbar track.
     */
    public static final int SELECTED_COLOR = ARGB.colorFromFloat(0.25f, 0f, 0f, 0f);
    private static final int IDLE_COLOR = ARGB.colorFromFloat(0.125f, 0f, 0f, 0f);
    private static final int BLOCKED_COLOR = ARGB.colorFromFloat(0.5f, 0f, 0f, 0f);

    private final Minecraft mc;
    private final NPCDialogueScreen screen;

    /**
     * Position of this choice, passed back to the screen both to check clickability and to send
     * the choice.
     */
    private final int index;

    private final int selectionWidth;

    private Component component = CommonComponents.EMPTY;

    /**
     * Hovered over version of component, using {@link #STYLE_HOVERED}.
     */
    private Component hoveredComponent = CommonComponents.EMPTY;
    /**
     * Disabled version of component, using {@link #STYLE_DISABLED}.
     */
    private Component disabledComponent = CommonComponents.EMPTY;

    public NPCDialogueOption(Minecraft minecraft, NPCDialogueScreen screen, int index, int width) {
        // One font line tall.
        super(0, 0, width, Objects.requireNonNull(minecraft.font).lineHeight, CommonComponents.EMPTY);
        this.mc = minecraft;
        this.screen = screen;
        this.index = index;
        selectionWidth = mc.font.width(SELECTION);
    }

    public String getComponentKey() {
        // The text's translation key, or an empty string when the text is not translatable.
        return component.getContents() instanceof TranslatableContents transContents ? transContents.getKey() : "";
    }

    public void setComponent(Component component) {
        this.component = component;

        // Mutable text is copied before styling, so the stored original keeps its own style; other
        // component types get no hover or disabled styling.
        if (component instanceof MutableComponent mutable) {
            this.hoveredComponent = mutable.copy().withStyle(STYLE_HOVERED);
            this.disabledComponent = mutable.copy().withStyle(STYLE_DISABLED);
        } else {
            this.hoveredComponent = component;
            this.disabledComponent = component;
        }
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Fades in after the title delay: opacity is (ticks - CHOICES_TITLE_FADE_IN_TICKS) /
        // CHOICES_FADE_IN_TICKS, so halfway through the fade it is 0.5.
        float opacity = Math.max(0f, ((float) screen.getChoicesTickCount() - NPCDialogueScreen.CHOICES_TITLE_FADE_IN_TICKS) / NPCDialogueScreen.CHOICES_FADE_IN_TICKS);
        // Nothing is drawn at or before the title delay, nor once the value passes 1.
        if (opacity <= 0f || opacity > 1f) return;

        boolean canBeClicked = screen.canClickOption(index);

        int x = getX();
        // Background alpha goes blocked 0.5, hovered 0.25, idle 0.125, each scaled by the fade.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), ARGB.multiplyAlpha(!canBeClicked ? BLOCKED_COLOR : isHovered() ? SELECTED_COLOR : IDLE_COLOR, opacity));
        if (canBeClicked && isHovered()) {
            // -1 is opaque white in ARGB before the fade is applied; the text after the marker
            // moves right by the marker's width.
            graphics.text(mc.font, SELECTION, x, getY(), ARGB.multiplyAlpha(-1, opacity));
            graphics.requestCursor(CursorTypes.POINTING_HAND);
            x += selectionWidth;
        }

        // The disabled style wins over hover, matching the background choice.
        graphics.text(mc.font, !canBeClicked ? disabledComponent : isHovered() ? hoveredComponent : component, x, getY(), ARGB.multiplyAlpha(-1, opacity));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {

    }

    @Override
    protected boolean isValidClickButton(MouseButtonInfo buttonInfo) {
        // Clicks count only after the title delay, up to a tick count of 12, and only for options
        // the screen allows.
        return screen.getChoicesTickCount() > NPCDialogueScreen.CHOICES_TITLE_FADE_IN_TICKS && screen.getChoicesTickCount() <= 12 && screen.canClickOption(index) && super.isValidClickButton(buttonInfo);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The second click of a double click is ignored, so the choice is sent once.
        if (doubleClick) return;

        screen.sendDialogueChoice(index);
    }
}
