/*
 * Renders the CamelotArcher mob with a CamelotArcherModel baked from the AVALON_ARCHER layer,
 * using one fixed texture for every archer.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import fenmerex.echoes_of_avalon.client.model.entity.CamelotArcherModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotArcherRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotArcher;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class CamelotArcherRenderer extends MobRenderer<CamelotArcher, CamelotArcherRenderState, CamelotArcherModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/avalonite/archer.png");

    public CamelotArcherRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.5F, is the shadow radius passed to MobRenderer.
        super(context, new CamelotArcherModel(context.bakeLayer(ModModelLayers.AVALON_ARCHER)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(CamelotArcherRenderState state) {
        return TEXTURE;
    }

    @Override
    public CamelotArcherRenderState createRenderState() {
        return new CamelotArcherRenderState();
    }

    @Override
    public void extractRenderState(CamelotArcher entity, CamelotArcherRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
