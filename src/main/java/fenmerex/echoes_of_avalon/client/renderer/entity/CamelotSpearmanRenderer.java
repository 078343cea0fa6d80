/*
 * Renders the CamelotSpearman mob with a CamelotSpearmanModel baked from the AVALON_SPEARMAN layer
 * and one texture shared by all spearmen.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import fenmerex.echoes_of_avalon.client.model.entity.CamelotSpearmanModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotSpearmanRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotSpearman;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class CamelotSpearmanRenderer extends MobRenderer<CamelotSpearman, CamelotSpearmanRenderState, CamelotSpearmanModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/avalonite/spearman.png");

    public CamelotSpearmanRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius handed to MobRenderer.
        super(context, new CamelotSpearmanModel(context.bakeLayer(ModModelLayers.AVALON_SPEARMAN)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(CamelotSpearmanRenderState state) {
        return TEXTURE;
    }

    @Override
    public CamelotSpearmanRenderState createRenderState() {
        return new CamelotSpearmanRenderState();
    }

    @Override
    public void extractRenderState(CamelotSpearman entity, CamelotSpearmanRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
