/*
 * Client-side rule tests. The first drives the Merlin shockwave particle tick by tick and checks
 * that each new square ring sits on the ground at half the current size, with one particle per
 * four blocks of size, until the seed dies at its maximum. The second checks the item-description
 * tag tooltip component's size, first as sprites only and then with left shift held down, when
 * wrapped descriptions are added.
 */
package fenmerex.echoes_of_avalon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.tooltip.ClientItemDescriptionTagsComponent;
import fenmerex.echoes_of_avalon.common.core.ExpandingSquareParticleOption;
import fenmerex.echoes_of_avalon.common.item.ItemDescriptionTag;
import fenmerex.echoes_of_avalon.common.item.component.ItemDescriptionTags;
import fenmerex.echoes_of_avalon.init.ModParticleTypes;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.main.Game;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class VisualRulesTest {
    @Test
    void shockwaveRingGrowsTwelveBlocksASecondAlongTheGroundUntilItsMaximumThenEnds() {
        ParticleEngine engine = Game.start("Dev").minecraft.particleEngine;
        // Created at y 80 with start size 1, maximum 128 and 12 as the growth per second, as the
        // loop's 12.0 / 20 per tick assumes.
        Particle seed = engine.createParticle(new ExpandingSquareParticleOption(ModParticleTypes.MERLIN_SHOCKWAVE, 1, 128, 12), 0.5, 80, 0.5, 0, 0, 0);
        // An identity set of every particle already counted, so each tick's ring holds only the
        // particles new in that tick.
        Set<Particle> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        int ticks = 0;
        // Size is advanced after the checks, so the first tick is checked against size 1. For
        // example, 1 / 4 truncates to 0 particles, and a size of 4.6 gives 1.
        for (double size = 1; seed.isAlive(); size += 12.0 / 20, ticks++) {
            engine.tick();
            var group = engine.getGroups().get(ParticleRenderType.SINGLE_QUADS);
            List<? extends Particle> ring = group == null ? List.of() : group.getAll().stream().filter(seen::add).toList();
            assertEquals((int) (size / 4), ring.size());
            for (Particle particle : ring) {
                Vec3 offset = particle.getPos().subtract(new Vec3(0.5, 65, 0.5));
                // Each particle lies on the square's edge: its larger x or z distance from the
                // centre equals half the size.
                assertEquals(size / 2, Math.max(Math.abs(offset.x), Math.abs(offset.z)), 1.0E-9);
                assertEquals(0, offset.y); // on the ground
            }
        }
        // At 0.6 a tick, growing 127 blocks needs 211.67 ticks, which rounds up to 212.
        assertEquals(212, ticks, "(128 - 1) blocks at 0.6 a tick");
    }

    @Test
    void tagComponentIsItsSpritesAndWithLeftShiftAlsoTheirWrappedDescriptions() {
        Game game = Game.start("Dev");
        Font font = game.minecraft.font;
        var component = new ClientItemDescriptionTagsComponent(new ItemDescriptionTags(ItemDescriptionTag.CREATIVE, ItemDescriptionTag.FLEETING));
        // Without shift, each of the two tags is a 16 by 16 sprite stacked vertically, giving 16
        // by 32.
        assertEquals(16, component.getWidth(font));
        assertEquals(32, component.getHeight(font));
        game.minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        assertEquals(font.width("Fleeting: a building aid, not"), component.getWidth(font), "the widest line, wrapped at 192");
        assertEquals(32 + 4 * font.lineHeight, component.getHeight(font), "each description wraps to two lines");
        // Released so that later tooltips in this game see the key up again.
        game.minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
    }
}
