/*
 * Model for the guard render state that takes its geometry from the vanilla zombie mesh; the root
 * baked from this layer is passed to the constructor.
 */
package fenmerex.echoes_of_avalon.client.model.entity;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.CamelotGuardRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.zombie.ZombieModel;

public class CamelotGuardModel extends EntityModel<CamelotGuardRenderState> {

    public CamelotGuardModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Zombie mesh with no inflation and no offset, mapped to a 64 by 64 texture.
        return LayerDefinition.create(ZombieModel.createMesh(CubeDeformation.NONE, 0), 64, 64);
    }
}
