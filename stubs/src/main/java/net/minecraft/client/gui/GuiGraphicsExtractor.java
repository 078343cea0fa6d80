// Stand-in for Minecraft's GuiGraphicsExtractor: only what Echoes of Avalon calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();
    private int stratum;
    private @Nullable CursorType requestedCursor;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public Matrix3x2fStack pose() { return pose; }

    public void nextStratum() { stratum++; }

    public int stratum() { return stratum; }

    public List<Drawn> drawn() { return drawn; }

    public @Nullable CursorType requestedCursor() { return requestedCursor; }

    public void requestCursor(CursorType cursor) { requestedCursor = cursor; }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record(Kind.FILL, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), color, "", null);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) { blitSprite(pipeline, sprite, x, y, width, height, -1); }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        record(Kind.SPRITE, x, y, width, height, color, sprite.toString(), sprite);
    }

    public void text(Font font, Component text, int x, int y, int color) { recordText(font, text.getString(), x, y, styled(text, color)); }

    private static int styled(Component text, int color) { return text.getStyle().getColor() == null ? color : color & 0xFF000000 | text.getStyle().getColor().getColor(); }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { recordText(font, Font.plain(text), x, y, color); }

    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, @Nullable Quaternionf cameraOverride,
                       int x0, int y0, int x1, int y1) {
        // Only a box and the entity type are recorded; scale, translation, rotation and camera
        // override are ignored, whereas the real class draws the entity using them.
        record(Kind.ENTITY, x0, y0, x1 - x0, y1 - y0, -1, String.valueOf(state.entityType), state);
    }

    // The item's tooltip lines, gathered with the tooltip event and drawn at once (the stand-in has no frames to defer to).
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, minecraft.options.advancedItemTooltips ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL).forEach(line -> elements.add(Either.left(line)));
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, elements));
        for (Either<FormattedText, TooltipComponent> element : elements) {
            ClientTooltipComponent component = element.left().map(text -> ClientTooltipComponent.create(Language.getInstance().getVisualOrder(text)))
                    .orElseGet(() -> ClientTooltipComponent.create(element.right().orElseThrow()));
            component.extractText(this, font, x, y);
            component.extractImage(font, x, y, component.getWidth(font), component.getHeight(font), this);
            y += component.getHeight(font);
        }
    }

    public ActiveTextCollector textRendererForWidget(AbstractWidget widget, HoveredTextEffects effects) {
        Font font = new Font();
        return new ActiveTextCollector() {
            @Override
            public Parameters defaultParameters() { return new Parameters(1.0F); }

            @Override
            public void accept(TextAlignment alignment, int x, int y, Parameters parameters, FormattedCharSequence text) { put(alignment, x, y, parameters, Font.plain(text)); }

            @Override
            public void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text) { put(alignment, x, y, parameters, text.getString()); }

            private void put(TextAlignment alignment, int x, int y, Parameters parameters, String text) {
                int alpha = Math.round(Math.clamp(parameters.opacity(), 0.0F, 1.0F) * 255);
                recordText(font, text, alignment.calculateLeft(x, font.width(text)), y, alpha << 24 | 0xFFFFFF);
            }
        };
    }

    private void recordText(Font font, String text, int x, int y, int color) { record(Kind.TEXT, x, y, font.width(text), font.lineHeight, color, text, null); }

    private void record(Kind kind, int x, int y, int width, int height, int color, String text, @Nullable Object subject) {
        // Only the corner passes through the pose matrix, and width and height are stored as
        // given, so a scaled or rotated pose does not change recorded sizes. Real drawing
        // transforms the whole rectangle.
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        drawn.add(new Drawn(kind, Math.round(at.x), Math.round(at.y), width, height, color, text, subject, stratum));
    }

    public enum HoveredTextEffects { NONE }

    public enum Kind { TEXT, SPRITE, FILL, ENTITY }

    public record Drawn(Kind kind, int x, int y, int width, int height, int color, String text, @Nullable Object subject, int stratum) {}
}
