/*
 * Client visual tests. Merlin's spawn-in must produce thunder and an impact sound, a lightning
 * particle at his staff tip, a sky flash, and a ground ring seeded at his feet. During
 * teleport-out he must be drawn as his model plus the staff item, while the guard and Mordred draw
 * only their own textured models. Tooltips must show tag sprites, add wrapped descriptions with
 * shift held, refresh cached text only on resource reload, and put charge just before durability.
 * The helpers turn entity rendering and tooltip drawing into lists of strings.
 */
package fenmerex.echoes_of_avalon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import fenmerex.echoes_of_avalon.client.particle.ExpandingRingSeedParticle;
import fenmerex.echoes_of_avalon.client.particle.ModParticleRenderTypes;
import fenmerex.echoes_of_avalon.client.renderer.entity.MerlinRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.MerlinRenderState;
import fenmerex.echoes_of_avalon.common.entitiy.boss.Mordred;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotGuard;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.init.ModDataComponents;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Game;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class VisualsTest {
    /**
     * Finds the server's Merlin through MerlinManager and returns the client entity with the same
     * id, cast to Merlin.
     */
    private static Merlin clientMerlin(Game game) { return (Merlin) game.clientLevel.getEntity(MerlinManager.getOrThrow(game.overworld).getMerlin().getId()); }

    private static List<String> draw(Game game, Entity entity) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        EntityRenderDispatcher dispatcher = game.minecraft.getEntityRenderDispatcher();
        // The entity is extracted at partial tick 1.0 and submitted at the origin with a fresh
        // pose stack. Each collected node becomes "kind subject".
        dispatcher.submit(dispatcher.extractEntity(entity, 1.0F), new CameraRenderState(), 0, 0, 0, new PoseStack(), collector);
        return collector.nodes().stream().map(node -> node.kind() + " " + node.subject()).toList();
    }

    private static List<String> tooltip(Game game, ItemStack stack) {
        // The tooltip is drawn on a 427 by 240 surface at (0, 0). Each drawn element becomes "kind
        // text".
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        graphics.setTooltipForNextFrame(game.minecraft.font, stack, 0, 0);
        return graphics.drawn().stream().map(drawn -> drawn.kind() + " " + drawn.text()).toList();
    }

    @Test
    void merlinSpawningInThundersStrikesLightningFromHisStaffAndRingsTheGround() {
        Game game = Game.start("Dev");
        List<SoundInstance> played = game.minecraft.getSoundManager().played();
        int before = played.size();
        game.chat("/avalondebug merlinmanager queueencounter Dev");
        game.tick();
        Merlin merlin = clientMerlin(game);
        // Exactly these two sounds, thunder first, are played during the spawn tick.
        assertEquals(List.of(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundEvents.LIGHTNING_BOLT_IMPACT), played.subList(before, played.size()).stream().map(SoundInstance::getSound).toList());
        // element() takes the first strike in the group and fails if the group is empty.
        Particle strike = game.minecraft.particleEngine.getGroups().get(ModParticleRenderTypes.LIGHTNING_STRIKES).getAll().element();
        Vector3f tip = new Vector3f();
        EchoesOfAvalonClient.getStaffFXRootInWorld(merlin, tip);
        // The staff tip is more than 1.5 blocks above Merlin's position.
        assertTrue(tip.y > 1.5F, "at the staff's tip, not his feet");
        assertTrue(strike.getPos().distanceTo(merlin.position().add(tip.x, tip.y, tip.z)) < 0.01); // a tick later his arm has bobbed a little;
        assertTrue(game.clientLevel.getSkyFlashTime() > 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        game.minecraft.particleEngine.extractRenderState(new Frustum(), new Camera(), 1.0F).forEach(state -> state.submit(collector, new CameraRenderState()));
        // Only the lightning produces a render node. The ring seed is in the NO_RENDER group.
        assertEquals(List.of("lightning"), collector.nodes().stream().map(SubmitNodeCollector.Node::kind).toList());
        // The ring's seed starts exactly at Merlin's feet.
        assertTrue(game.minecraft.particleEngine.getGroups().get(ParticleRenderType.NO_RENDER).getAll().element() instanceof ExpandingRingSeedParticle seed && seed.getPos().equals(merlin.position()));
        // Ten ticks later, the seed has added visible quad particles for the ring.
        game.tick(10);
        assertFalse(game.minecraft.particleEngine.getGroups().get(ParticleRenderType.SINGLE_QUADS).isEmpty());
    }

    @Test
    void merlinIsDrawnAnimatedWithHisStaffInHandAndTheOthersWithTheirModels() {
        Game game = Game.start("Dev");
        game.chat("/avalondebug merlinmanager queueencounter Dev");
        // Waiting SPAWN_IN_TICKS + 1 ticks lets the spawn-in finish before teleport-out is set.
        game.tick(Merlin.SPAWN_IN_TICKS + 1);
        MerlinManager.getOrThrow(game.overworld).getMerlin().setTeleportOut();
        game.tick();
        MerlinRenderState state = (MerlinRenderState) game.minecraft.getEntityRenderDispatcher().extractEntity(clientMerlin(game), 1.0F);
        assertEquals(Merlin.AnimState.TELEPORT_OUT, state.animState);
        // Of the six animation states, only the fifth is started.
        assertEquals(List.of(false, false, false, false, true, false), state.animationStates.stream().map(a -> a.isStarted()).toList());
        // Merlin submits his textured model plus one staff item node.
        assertEquals(List.of("model " + MerlinRenderer.TEXTURE, "item 1 echoes_of_avalon:merlin_staff"), draw(game, clientMerlin(game)));
        assertEquals(List.of("model echoes_of_avalon:textures/entity/avalonite/guard.png"), draw(game, new CamelotGuard(ModEntityTypes.AVALON_GUARD, game.clientLevel)));
        assertEquals(List.of("model echoes_of_avalon:textures/entity/mordred/mordred.png"), draw(game, new Mordred(ModEntityTypes.MORDRED, game.clientLevel)));
    }

    @Test
    void tooltipsShowTagsDescriptionsWithShiftChargeBeforeDurabilityAndReloadFlushesTheirCache() throws Exception {
        Game game = Game.start("Dev");
        ItemStack door = new ItemStack(ModItems.DUNGEON_DOOR);
        String sprite = "SPRITE echoes_of_avalon:item_description_tag/creative";
        // Without shift, the door's tooltip is its name followed by two identical tag sprite
        // lines.
        assertEquals(List.of("TEXT Dungeon Door", sprite, sprite), tooltip(game, door));
        game.minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        List<String> described = List.of("TEXT Dungeon Door", sprite, sprite, "TEXT Creative: only found in the", "TEXT Creative inventory.");
        assertEquals(described, tooltip(game, door));
        // Loading new text into Language alone leaves the tooltip unchanged, because the
        // descriptions are cached.
        Language.getInstance().load(new ByteArrayInputStream("{\"item_description_tag.echoes_of_avalon.creative\": \"Creative only.\"}".getBytes()));
        assertEquals(described, tooltip(game, door));
        // A resource reload flushes that cache, and the new text appears.
        game.minecraft.reloadResourcePacks().join();
        assertEquals("TEXT Creative only.", tooltip(game, door).getLast());
        // This restores the English text and reloads again, so the cache does not keep the
        // replaced text.
        Language.getInstance().load(getClass().getResourceAsStream("/assets/echoes_of_avalon/lang/en_us.json"));
        game.minecraft.reloadResourcePacks().join();
        game.minecraft.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);

        game.minecraft.options.advancedItemTooltips = true;
        ItemStack clarent = new ItemStack(ModItems.CLARENT_VISION);
        clarent.set(ModDataComponents.ITEM_CHARGE, new ItemCharge(10, 3));
        clarent.setDamageValue(48);
        // ItemCharge(10, 3) shows as 3 / 10. With 48 damage out of 2048, durability reads 2000 /
        // 2048, directly after the charge line.
        assertEquals(List.of("TEXT Charge: 3 / 10", "TEXT Durability: 2000 / 2048"), tooltip(game, clarent).subList(3, 5));
        game.minecraft.options.advancedItemTooltips = false;
        // With advanced tooltips off, Caliburn's tooltip ends with its translated description.
        assertEquals("TEXT " + Language.getInstance().getOrDefault("item.echoes_of_avalon.caliburn_vision.description"), tooltip(game, new ItemStack(ModItems.CALIBURN_VISION)).getLast());
    }
}
