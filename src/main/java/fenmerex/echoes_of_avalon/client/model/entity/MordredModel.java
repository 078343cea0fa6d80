/*
 * Model for the Mordred render state built on the vanilla wither boss geometry; the root baked
 * from this layer is passed to the constructor.
 */
package fenmerex.echoes_of_avalon.client.model.entity;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.MordredRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.wither.WitherBossModel;

public class MordredModel extends EntityModel<MordredRenderState> {

    public MordredModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The wither's own layer definition is returned whole, so its texture size comes with it.
        return WitherBossModel.createBodyLayer(CubeDeformation.NONE);
    }
}
