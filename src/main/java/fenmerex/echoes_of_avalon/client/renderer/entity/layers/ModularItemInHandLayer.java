/*
 * A held-item render layer that adds nothing to the game's ItemInHandLayer: the constructor passes
 * the parent renderer straight up, so items in hand are drawn exactly as that layer draws them.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity.layers;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;

public class ModularItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel<S>> extends ItemInHandLayer<S, M> {

    public ModularItemInHandLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }
}
