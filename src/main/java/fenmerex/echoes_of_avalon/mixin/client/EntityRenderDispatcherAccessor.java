/*
 * Mixin accessor that exposes EntityRenderDispatcher's private renderers map, which is keyed by
 * entity type, so mod code can reach the renderer built for each type.
 */
package fenmerex.echoes_of_avalon.mixin.client;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRenderDispatcher.class)
public interface EntityRenderDispatcherAccessor {

    @Accessor("renderers")
    Map<EntityType<?>, EntityRenderer<?, ?>> echoes_of_avalon$getRenderers();

}
