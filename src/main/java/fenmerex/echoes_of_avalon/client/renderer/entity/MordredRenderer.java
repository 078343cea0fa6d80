/*
 * Renders the Mordred boss with a MordredModel baked from the MORDRED layer and a single fixed
 * texture.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import fenmerex.echoes_of_avalon.client.model.entity.MordredModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.MordredRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.boss.Mordred;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class MordredRenderer extends MobRenderer<Mordred, MordredRenderState, MordredModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/mordred/mordred.png");

    public MordredRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius passed to MobRenderer.
        super(context, new MordredModel(context.bakeLayer(ModModelLayers.MORDRED)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(MordredRenderState state) {
        return TEXTURE;
    }

    @Override
    public MordredRenderState createRenderState() {
        return new MordredRenderState();
    }

    @Override
    public void extractRenderState(Mordred entity, MordredRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
