/*
 * Draws a parry indicator around the crosshair. It only draws in first person, outside spectator
 * mode, without the 3D debug crosshair, and while ItemAttackBlockParrying.hasParryWindow holds for
 * the local player. Inside the window, one complete sprite is drawn centred. Otherwise two halves
 * are drawn: they slide inward and fade in as the ramp-up value rises, or slide outward and fade
 * out as the wind-down value rises. Every value is queried from ItemAttackBlockParrying on each
 * render, and the layer keeps no state of its own beyond the client instance.
 */
package fenmerex.echoes_of_avalon.client.ui.hud;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * A HUD layer that draws the parry window indicator around the crosshair. */
public class CrosshairParryHUDLayer implements GuiLayer {
    public static final Identifier ID = EchoesOfAvalon.id("crosshair/parry");

    public static final Identifier CROSSHAIR_COMPLETE_SPRITE = EchoesOfAvalon.id("hud/crosshair_parry_indicator_complete");
    public static final Identifier CROSSHAIR_LEFT_SPRITE = EchoesOfAvalon.id("hud/crosshair_parry_indicator_left");
    public static final Identifier CROSSHAIR_RIGHT_SPRITE = EchoesOfAvalon.id("hud/crosshair_parry_indicator_right");

    private final Minecraft minecraft = Minecraft.getInstance();

    @Override
    public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        if (!minecraft.options.getCameraType().isFirstPerson() || minecraft.gameMode == null || minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR ||
                minecraft.debugEntries.isCurrentlyEnabled(DebugScreenEntries.THREE_DIMENSIONAL_CROSSHAIR) || minecraft.player == null ||
                !ItemAttackBlockParrying.hasParryWindow(minecraft.player))
            return;
        // 15 is the sprite size, so this is the top-left corner that centres a 15x15 sprite; a GUI
        // width of 320 gives (320 - 15) / 2 = 152.
        int crossHairPointX = (guiGraphics.guiWidth() - 15) / 2;
        int crossHairPointY = (guiGraphics.guiHeight() - 15) / 2;

        if (ItemAttackBlockParrying.isWithinParryWindow(minecraft.player)) {
            guiGraphics.nextStratum();
            guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CROSSHAIR_COMPLETE_SPRITE, crossHairPointX, crossHairPointY, 15, 15);
        } else {

            int offset = 4;
            float rampUp = ItemAttackBlockParrying.getParryWindowRampUp(minecraft.player);
            // Ramp-up takes precedence, and wind-down is only read when ramp-up is exactly zero.
            if (rampUp != 0) {
                guiGraphics.nextStratum();
                // Alpha is ramp-up plus 0.1, capped at 1, so the halves are faintly visible as
                // soon as ramp-up is nonzero.
                int color = ARGB.colorFromFloat(Math.min(rampUp + 0.1F, 1), 1, 1, 1);
                // Cubing eases the motion: 0.5 becomes 0.125, giving a shift of only 0.5 pixels,
                // so the halves close slowly at first and quickly near the end.
                rampUp *= rampUp * rampUp;
                // Each push/pop pair keeps one half's translation from carrying over to the other
                // half.
                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().translate(offset * rampUp, 0);
                // The halves start 4 pixels out from centre; at a cubed value of 1 the translation
                // cancels that offset and both sit centred.
                guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CROSSHAIR_LEFT_SPRITE, crossHairPointX - offset, crossHairPointY, 15, 15, color);
                guiGraphics.pose().popMatrix();
                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().translate(-offset * rampUp, 0);
                guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CROSSHAIR_RIGHT_SPRITE, crossHairPointX + offset, crossHairPointY, 15, 15, color);
                guiGraphics.pose().popMatrix();
            } else {
                offset = 2;
                float windDown = ItemAttackBlockParrying.getParryWindowWindDown(minecraft.player);
                if (windDown != 0) {
                    guiGraphics.nextStratum();
                    // Opacity falls as wind-down rises, the reverse of the ramp-up fade.
                    int color = ARGB.colorFromFloat(1 - windDown, 1, 1, 1);
                    // Doubling and capping reaches the full 2-pixel spread at wind-down 0.5; at
                    // 0.25 the halves sit 1 pixel apart from centre.
                    windDown = Math.min(windDown + windDown, 1);
                    guiGraphics.pose().pushMatrix();
                    guiGraphics.pose().translate(-offset * windDown, 0);
                    // Unlike ramp-up, these halves start centred and the translation moves them
                    // outward.
                    guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CROSSHAIR_LEFT_SPRITE, crossHairPointX, crossHairPointY, 15, 15, color);
                    guiGraphics.pose().popMatrix();
                    guiGraphics.pose().pushMatrix();
                    guiGraphics.pose().translate(offset * windDown, 0);
                    guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CROSSHAIR_RIGHT_SPRITE, crossHairPointX, crossHairPointY, 15, 15, color);
                    guiGraphics.pose().popMatrix();
                }
            }
        }
    }
}
