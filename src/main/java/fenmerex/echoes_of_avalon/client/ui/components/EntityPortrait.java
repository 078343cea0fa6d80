/*
 * Draws a framed entity portrait with a nameplate under it for the NPC dialogue screen. The entity
 * and an optional name override are set from outside, and each change recomputes the widget width;
 * on request it also asks the screen to lay out its widgets again. Each frame it builds a render
 * state from the entity, turns the model toward either the mouse or a fixed point, and draws it
 * clipped inside the frame. Clicks are never consumed.
 */
package fenmerex.echoes_of_avalon.client.ui.components;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.NPCDialogueScreen;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector2i;
import org.joml.Vector3f;

/**
 * Displays an entity's model alongside their name.
 */
public class EntityPortrait extends AbstractWidget {
    /**
     * Frame sprite, stretched as a nine-slice to PORTRAIT_SIZE on both sides.
     */
    private static final Identifier CHAR_PORTRAIT_9SLICE = EchoesOfAvalon.id("char_portrait_9slice");

    /**
     * Side of the square frame, and also the smallest width the widget can have.
     */
    private static final int PORTRAIT_SIZE = 54;

    /**
     * Extra pixels added to the name's font width.
     */
    private static final int NAMEPLATE_WIDTH_PADDING = 2;
    private static final int NAME_TITLE_PADDING = 3;

    private static final int INVENTORY_ENTITY_SIZE = 30;

    /**
     * The amount of dampening applied to moving entities toward the mouse position; higher
     * values decrease the model's range of motion.
     */
    private static final float LOOK_AT_DAMPEN = 40;
    /**
     * Multiplies the arctangent result, so the turn stays below about 15.7 (10 times pi/2) in
     * either direction.
     */
    private static final float LOOK_AT_STRENGTHEN = 10;

    /**
     * Half-transparent black behind the name.
     */
    public static final int NAMEPLATE_COLOR = ARGB.colorFromFloat(0.5f, 0, 0, 0);

    private final Minecraft mc;
    private final NPCDialogueScreen screen;

    /**
     * Scratch objects reused on every frame rather than allocated per draw.
     */
    private final Vector3f renderStateTranslation = new Vector3f();
    private final Quaternionf renderStateRotation = new Quaternionf();
    private final Quaternionf renderStateCameraOverride = new Quaternionf();

    private @Nullable Entity entity;

    private @Nullable Component nameOverride;
    /**
     * When non-null, the screen point the model faces instead of the mouse.
     */
    private @Nullable Vector2i renderStateFixedLookAt;

    public EntityPortrait(Minecraft minecraft, NPCDialogueScreen screen) {
        // Height fits the frame plus a nameplate row of one font line and one pixel; the width
        // starts at PORTRAIT_SIZE and widens in recalculateWidth.
        super(0, 0, PORTRAIT_SIZE, PORTRAIT_SIZE + minecraft.font.lineHeight + 1, CommonComponents.EMPTY);
        this.mc = minecraft;
        this.screen = screen;
    }

    /**
     * Widens the widget to the name when the name is wider than the frame; passing true makes the
     * screen reposition its widgets so the neighbours follow the new width.
     */
    private void recalculateWidth(boolean refreshWidgets) {
        width = Math.max(PORTRAIT_SIZE, getNameWidth());
        if (refreshWidgets) screen.refreshWidgetPositioning();
    }

    /**
     * Also clears any name override, which recomputes the width for the new entity's name.
     */
    public void setEntity(Entity entity, boolean refreshWidgets) {
        this.entity = entity;
        setNameOverride(null, refreshWidgets);
    }

    public void setNameOverride(@Nullable Component name, boolean refreshWidgets) {
        nameOverride = name;
        recalculateWidth(refreshWidgets);
    }

    /**
     * Allocates the vector on first use and reuses it afterwards.
     */
    public void setFixedLookAt(int x, int y) {
        if (renderStateFixedLookAt == null) {
            renderStateFixedLookAt = new Vector2i();
        }
        renderStateFixedLookAt.set(x, y);
    }

    public void setDynamicLookAtMouse() {
        renderStateFixedLookAt = null;
    }

    /**
     * The override wins over the entity's display name; the result is null only when neither is
     * set.
     */
    public @Nullable Component getName() {
        if (nameOverride == null && entity == null) return null;
        return nameOverride != null ? nameOverride : entity.getDisplayName();
    }

    /**
     * Zero when there is no name, so the width falls back to PORTRAIT_SIZE.
     */
    public int getNameWidth() {
        @Nullable Component name = getName();
        return name != null ? mc.font.width(name) + NAMEPLATE_WIDTH_PADDING : 0;
    }

    public int getFrameCenterX() {
        return getX() + width / 2;
    }

    public int getFrameCenterY() {
        // Integer math puts this 30 * 9 / 10 = 27 pixels below the top.
        return getY() + INVENTORY_ENTITY_SIZE * 9 / 10;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        ActiveTextCollector textCollector = graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE);

        int centerX = getX() + width / 2;

        int x = centerX - (PORTRAIT_SIZE / 2);
        int y = getY();

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CHAR_PORTRAIT_9SLICE, x, getY(), PORTRAIT_SIZE, PORTRAIT_SIZE);

        if (entity != null) {
            // Built each frame with partial tick 1; its shadow pieces and outline color are
            // cleared before it is drawn in the GUI.
            EntityRenderState renderState = mc.getEntityRenderDispatcher().getRenderer(entity).createRenderState(entity, 1f);
            renderState.shadowPieces.clear();

            renderState.outlineColor = 0;

            int centerY = getY() + height / 2;
            // The offset from the widget centre is divided by 40, passed through arctangent and
            // multiplied by 10, then used as degrees. For example, a target 40 pixels to the left
            // gives atan(1) * 10 ≈ 7.85.
            float xAngle = (float) Math.atan((centerX - (renderStateFixedLookAt != null? renderStateFixedLookAt.x() : mouseX)) / LOOK_AT_DAMPEN) * LOOK_AT_STRENGTHEN;
            float yAngle = (float) Math.atan((centerY - (renderStateFixedLookAt != null? renderStateFixedLookAt.y() : mouseY)) / LOOK_AT_DAMPEN) * LOOK_AT_STRENGTHEN;

            renderStateCameraOverride.identity().rotateX(yAngle * Mth.DEG_TO_RAD);
            // Pitch goes into the camera override; the model rotation is a half turn around Z
            // combined with that tilt.
            renderStateRotation.identity().rotateZ(Mth.PI).mul(renderStateCameraOverride);

            if (renderState instanceof LivingEntityRenderState livingRenderState) {
                // The body turns by the yaw offset from facing the viewer (180), and the head
                // takes the same yaw; pitch is dropped while the entity is fall flying.
                livingRenderState.bodyRot = 180 + xAngle;
                livingRenderState.yRot = 0;
                livingRenderState.yRot = xAngle;
                livingRenderState.xRot = livingRenderState.pose != Pose.FALL_FLYING ? -yAngle : 0f;
                // Dividing the box by the scale and then resetting the scale to 1 draws scaled
                // entities at their unscaled size; for example, a 0.9 box at scale 0.5 becomes
                // 1.8.
                livingRenderState.boundingBoxWidth /= livingRenderState.scale;
                livingRenderState.boundingBoxHeight /= livingRenderState.scale;
                livingRenderState.scale = 1f;
            }

            // Vertical offset taken from the box height: a 1.8 box gives 0.9 + 0.67 = 1.57.
            renderStateTranslation.set(0, renderState.boundingBoxHeight / 2f + 0.67f, 0);

            // Drawn at scale 52.5 and clipped to a rectangle one pixel inside the frame on each
            // side.
            graphics.entity(
                    renderState,
                    52.5f,
                    renderStateTranslation,
                    renderStateRotation,
                    renderStateCameraOverride,
                    x + 1,
                    y + 1,
                    x + PORTRAIT_SIZE - 1,
                    y + PORTRAIT_SIZE - 1
            );
        }

        y += PORTRAIT_SIZE;

        // Uses the same width rule as recalculateWidth; a name wider than the frame moves x left
        // so the bar stays centred.
        int w = Math.max(PORTRAIT_SIZE, getNameWidth());

        if (w > PORTRAIT_SIZE) {
            x = centerX - w / 2;
        }

        // One font line plus a pixel, matching the height reserved in the constructor; the name is
        // drawn one pixel down inside it.
        int h = mc.font.lineHeight + 1;

        graphics.fill(x, y, x + w, y + h, NAMEPLATE_COLOR);
        @Nullable Component name = getName();
        if (name != null) {
            textCollector.accept(TextAlignment.CENTER, centerX, y + 1, name);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {

    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Returning false leaves every click to other widgets.
        return false;
    }
}
