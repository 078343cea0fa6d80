/*
 * Model for the spearman render state that uses the vanilla enderman mesh; the root part baked
 * from the layer definition is passed to the constructor.
 */
package fenmerex.echoes_of_avalon.client.model.entity;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotSpearmanRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.enderman.EndermanModel;

public class CamelotSpearmanModel extends EntityModel<CamelotSpearmanRenderState> {

    public CamelotSpearmanModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Enderman mesh with no inflation and no offset, with its texture coordinates laid out on
        // a 16 by 16 texture.
        return LayerDefinition.create(EndermanModel.createMesh(CubeDeformation.NONE, 0), 16, 16);
    }
}
