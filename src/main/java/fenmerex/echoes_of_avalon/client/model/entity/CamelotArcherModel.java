/*
 * Model for the archer render state that uses the vanilla skeleton mesh as its geometry; the root
 * part baked from this layer definition is passed to the constructor.
 */
package fenmerex.echoes_of_avalon.client.model.entity;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotArcherRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;

public class CamelotArcherModel extends EntityModel<CamelotArcherRenderState> {

    public CamelotArcherModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Skeleton mesh with no inflation and no offset, mapped to a 64 by 32 texture.
        return LayerDefinition.create(SkeletonModel.createMesh(CubeDeformation.NONE, 0), 64, 32);
    }
}
