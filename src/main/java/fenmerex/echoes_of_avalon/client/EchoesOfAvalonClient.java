/*
 * Client-only setup for the mod. The constructor hooks handlers onto the mod bus for one-time
 * registration: entity renderers and their model layers, particle providers and groups, the
 * tooltip component factory, the parry HUD layer, three clientbound packet handlers, and a reload
 * listener. One handler goes on the game bus and runs for each item tooltip. A static helper gives
 * other client code Merlin's staff effect position by asking his renderer for the transform.
 */
package fenmerex.echoes_of_avalon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;

import fenmerex.echoes_of_avalon.client.model.entity.CamelotArcherModel;
import fenmerex.echoes_of_avalon.client.model.entity.CamelotCavalryModel;
import fenmerex.echoes_of_avalon.client.model.entity.CamelotGuardModel;
import fenmerex.echoes_of_avalon.client.model.entity.CamelotSpearmanModel;
import fenmerex.echoes_of_avalon.client.model.entity.MerlinModel;
import fenmerex.echoes_of_avalon.client.model.entity.MordredModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.particle.ExpandingRingSeedParticle;
import fenmerex.echoes_of_avalon.client.particle.LightningStrike;
import fenmerex.echoes_of_avalon.client.particle.LightningStrikeParticleGroup;
import fenmerex.echoes_of_avalon.client.particle.ModParticleRenderTypes;
import fenmerex.echoes_of_avalon.client.renderer.entity.CamelotArcherRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.CamelotCavalryRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.CamelotGuardRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.CamelotSpearmanRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.MerlinRenderer;
import fenmerex.echoes_of_avalon.client.renderer.entity.MordredRenderer;
import fenmerex.echoes_of_avalon.client.ui.hud.CrosshairParryHUDLayer;
import fenmerex.echoes_of_avalon.client.ui.screens.inventory.tooltip.ClientItemDescriptionTagsComponent;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.item.component.ItemDescriptionTags;
import fenmerex.echoes_of_avalon.init.ModDataComponents;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;
import fenmerex.echoes_of_avalon.init.ModParticleTypes;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedComboSyncPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedNPCDialogueActionPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedSeparateSwingOffHandPacket;
import fenmerex.echoes_of_avalon.network.protocol.game.EchoesOfAvalonClientPacketHandler;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleGroupsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * The CLIENT dist means this entry class is only constructed on the physical client, so
 * client-only classes referenced here are never loaded on a dedicated server.
 */
@Mod(value = "echoes_of_avalon",dist = Dist.CLIENT)
public class EchoesOfAvalonClient {

    public static final Logger LOG = LogUtils.getLogger();

    /**
     * Gets the Merlins staff fx root position and writes it to the destination vector.
     * If merlins renderer is not a MerlinRenderer, the destination will be set to 0,0,0
     * @param merlin Merlin entity to get the staff fx root to.
     * @param destination Vector to fill with the position of the staff fx root.
     */
    public static void getStaffFXRootInWorld(Merlin merlin, Vector3f destination) {
        Minecraft minecraft = Minecraft.getInstance();
        // The pattern match also covers a resource pack or another mod swapping Merlin's renderer;
        // any other renderer takes the zero-vector branch.
        if (minecraft.getEntityRenderDispatcher().getRenderer(merlin) instanceof MerlinRenderer merlinRenderer) {
            // A new PoseStack starts at identity, so the translation read below comes only from
            // what translateToStaffFXRoot pushes, with 1f passed as its final argument.
            PoseStack poseStack = new PoseStack();
            merlinRenderer.translateToStaffFXRoot(merlin, poseStack, 1f);
            // Only the translation column of the top matrix is copied into destination,
            // overwriting all three components; rotation and scale are dropped.
            poseStack.last().pose().getTranslation(destination);
        }
        else {
            destination.set(0,0,0);
        }
    }

	/**
	 * The mod bus and container are supplied by the loader; all listeners are attached here,
	 * before the registration events they handle are fired.
	 */
	public EchoesOfAvalonClient(IEventBus modBus, ModContainer modContainer) {
        registerEvents(modBus, NeoForge.EVENT_BUS);
	}

    /**
     * Registration events arrive on the mod bus during loading, while tooltip gathering is a game
     * event on the NeoForge bus, so each listener must go on the bus that fires its event.
     */
    private void registerEvents(IEventBus modBus, IEventBus neoBus) {
        modBus.addListener(this::onRegisterEntityRenderers);
        modBus.addListener(this::onRegisterEntityLayerDefinitions);
        modBus.addListener(this::onAddClientReloadListeners);
        modBus.addListener(this::onRegisterClientTooltipComponentFactories);
        modBus.addListener(this::onRegisterHUDLayers);
        modBus.addListener(this::onRegisterParticleProviders);
        modBus.addListener(this::onRegisterParticleGroups);
        modBus.addListener(this::onRegisterClientPayloadHandlers);
        neoBus.addListener(this::onGatherTooltipComponents);
    }

    private void onRegisterEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntityTypes.MERLIN, MerlinRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AVALON_GUARD, CamelotGuardRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AVALON_ARCHER, CamelotArcherRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AVALON_SPEARMAN, CamelotSpearmanRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.AVALON_CAVALRY, CamelotCavalryRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.MORDRED, MordredRenderer::new);
    }

    private void onRegisterEntityLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.MERLIN, MerlinModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.AVALON_GUARD, CamelotGuardModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.AVALON_ARCHER, CamelotArcherModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.AVALON_SPEARMAN, CamelotSpearmanModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.AVALON_CAVALRY, CamelotCavalryModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.MORDRED, MordredModel::createBodyLayer);
    }

    private void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpecial takes providers that build particles directly rather than from a sprite
        // set.
        event.registerSpecial(ModParticleTypes.LIGHTNING_STRIKE, new LightningStrike.Provider());
        event.registerSpecial(ModParticleTypes.MERLIN_SHOCKWAVE, new ExpandingRingSeedParticle.MerlinShockwaveProvider());
    }

    private void onRegisterParticleGroups(RegisterParticleGroupsEvent event) {
        // Particles whose render type is LIGHTNING_STRIKES are grouped and drawn by a
        // LightningStrikeParticleGroup.
        event.register(ModParticleRenderTypes.LIGHTNING_STRIKES, LightningStrikeParticleGroup::new);
    }

    private void onRegisterClientTooltipComponentFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        // This factory turns the ItemDescriptionTags data inserted by onGatherTooltipComponents
        // into a renderable client component.
        event.register(ItemDescriptionTags.class, ClientItemDescriptionTagsComponent::new);
    }

    private void onRegisterClientPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        event.register(ClientDestinedNPCDialogueActionPacket.TYPE,
                EchoesOfAvalonClientPacketHandler::handleNPCDialogueAction);
        event.register(ClientDestinedSeparateSwingOffHandPacket.TYPE,
                EchoesOfAvalonClientPacketHandler::handleSeparateOffHandSwing);
        event.register(ClientDestinedComboSyncPacket.TYPE,
                EchoesOfAvalonClientPacketHandler::handleComboSync);
    }

    private void onAddClientReloadListeners(AddClientReloadListenersEvent event) {
        // The preparation stage does no work and only produces a placeholder object; after the
        // barrier the caches are flushed on the reload executor, so the tooltip component rebuilds
        // cached data against the reloaded resources.
        event.addListener(EchoesOfAvalon.id("cache_flush"), (state, preparationExecutor, barrier, reloadExecutor) -> CompletableFuture.supplyAsync(Object::new, preparationExecutor)
                .thenCompose(barrier::wait)
                .thenAcceptAsync(o -> {
                    // flush the caches
                    ClientItemDescriptionTagsComponent.flushCache();
                }, reloadExecutor));
    }

    private void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents event) {
        // Items without the description tags component get an unchanged tooltip.
        ItemDescriptionTags tags = event.getItemStack().get(ModDataComponents.ITEM_DESCRIPTION_TAGS);
        if (tags != null) {
            List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();
            // Index 1 places the tags right after the first line, which is usually the item name.
            // For [name, lore] the result is [name, tags, lore]; with only [name], appending puts
            // the tags in the same slot.
            if (elements.size() == 1) {
                elements.add(Either.right(tags));
            }
            else {
                elements.add(1, Either.right(tags));
            }
        }
    }

    private void onRegisterHUDLayers(RegisterGuiLayersEvent event) {
        // Registered below the vanilla crosshair layer, so the crosshair is drawn over the parry
        // indicator.
        event.registerBelow(VanillaGuiLayers.CROSSHAIR, CrosshairParryHUDLayer.ID, new CrosshairParryHUDLayer());
    }
}
