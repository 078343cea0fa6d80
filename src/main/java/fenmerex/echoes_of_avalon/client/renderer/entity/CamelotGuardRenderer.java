/*
 * Renders the CamelotGuard mob with a CamelotGuardModel baked from the AVALON_GUARD layer and one
 * shared texture.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import fenmerex.echoes_of_avalon.client.model.entity.CamelotGuardModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotGuardRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotGuard;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class CamelotGuardRenderer extends MobRenderer<CamelotGuard, CamelotGuardRenderState, CamelotGuardModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/avalonite/guard.png");

    public CamelotGuardRenderer(EntityRendererProvider.Context context) {
        // 0.5F sets the shadow radius passed up to MobRenderer.
        super(context, new CamelotGuardModel(context.bakeLayer(ModModelLayers.AVALON_GUARD)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(CamelotGuardRenderState state) {
        return TEXTURE;
    }

    @Override
    public CamelotGuardRenderState createRenderState() {
        return new CamelotGuardRenderState();
    }

    @Override
    public void extractRenderState(CamelotGuard entity, CamelotGuardRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
