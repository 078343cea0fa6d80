// Stand-in for Minecraft's EntityRenderDispatcher: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> layerDefinitions = new HashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, new ItemModelResolver(), layerDefinitions);
    private final EntityRenderer<Entity, EntityRenderState> fallback = new EntityRenderer<>(context) {
        @Override
        public EntityRenderState createRenderState() { return new EntityRenderState(); }
    };

    /**
     * Only the lightning bolt has a renderer here; other types get the fallback, where Minecraft
     * has a renderer for each vanilla type.
     */
    public EntityRenderDispatcher() { register(EntityType.LIGHTNING_BOLT, LightningBoltRenderer::new); }

    public void registerLayerDefinition(ModelLayerLocation layer, LayerDefinition definition) { layerDefinitions.put(layer, definition); }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { renderers.put(type, provider.create(context)); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
        return renderer != null ? (EntityRenderer<? super T, ?>) renderer : fallback;
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderState extractEntity(E entity, float partialTick) { return ((EntityRenderer<E, ?>) getRenderer(entity)).createRenderState(entity, partialTick); }

    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z, PoseStack poseStack, SubmitNodeCollector collector) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        ((EntityRenderer<?, S>) renderers.getOrDefault(state.entityType, fallback)).submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }
}
