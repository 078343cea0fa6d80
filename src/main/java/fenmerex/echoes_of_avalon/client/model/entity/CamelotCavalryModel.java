/*
 * Model for the cavalry render state that reuses the vanilla horse body mesh; the root part baked
 * from the layer is passed to the constructor.
 */
package fenmerex.echoes_of_avalon.client.model.entity;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotCavalryRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class CamelotCavalryModel extends EntityModel<CamelotCavalryRenderState> {

    public CamelotCavalryModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Horse body mesh with no inflation, with its texture coordinates laid out on a 16 by 16
        // texture.
        return LayerDefinition.create(HorseModel.createBodyMesh(CubeDeformation.NONE), 16, 16);
    }
}
