// Stand-in for Minecraft's EntityRendererProvider: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemModelResolver itemModelResolver;
        private final Map<ModelLayerLocation, LayerDefinition> layerDefinitions;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemModelResolver itemModelResolver, Map<ModelLayerLocation, LayerDefinition> layerDefinitions) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemModelResolver = itemModelResolver;
            this.layerDefinitions = layerDefinitions;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

        public ItemModelResolver getItemModelResolver() { return itemModelResolver; }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            LayerDefinition definition = layerDefinitions.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bakeRoot();
        }
    }
}
