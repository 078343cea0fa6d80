/*
 * Renders the CamelotCavalry mob with a CamelotCavalryModel baked from the AVALON_CAVALRY layer
 * and a single texture.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import fenmerex.echoes_of_avalon.client.model.entity.CamelotCavalryModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotCavalryRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotCavalry;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class CamelotCavalryRenderer extends MobRenderer<CamelotCavalry, CamelotCavalryRenderState, CamelotCavalryModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/avalonite/cavalry.png");

    public CamelotCavalryRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.5F, is the shadow radius given to MobRenderer.
        super(context, new CamelotCavalryModel(context.bakeLayer(ModModelLayers.AVALON_CAVALRY)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(CamelotCavalryRenderState state) {
        return TEXTURE;
    }

    @Override
    public CamelotCavalryRenderState createRenderState() {
        return new CamelotCavalryRenderState();
    }

    @Override
    public void extractRenderState(CamelotCavalry entity, CamelotCavalryRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
