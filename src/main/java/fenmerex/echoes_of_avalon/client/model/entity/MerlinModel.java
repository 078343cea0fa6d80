package fenmerex.echoes_of_avalon.client.model.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.MerlinRenderState;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public class MerlinModel extends HumanoidModel<MerlinRenderState> {

    public MerlinModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64);
    }

    @Override
    public void setupAnim(MerlinRenderState state) {
        super.setupAnim(state);
        Merlin.AnimState animState = state.animState;
        if (animState.grabLookControls) {
            // the animation owns the head here, so it does not follow the look direction
            head.xRot = 0.0F;
            head.yRot = 0.0F;
        }
        // idle arm bob, scaled per arm by the animation
        float swing = Mth.sin(state.ageInTicks * 0.08F) * 0.05F + 0.05F;
        rightArm.zRot += animState.rightArmBobScale * swing;
        leftArm.zRot -= animState.leftArmBobScale * swing;
    }

    public void translateToStaffFX(MerlinRenderState state, HumanoidArm arm, PoseStack poseStack) {
        translateToHand(state, arm, poseStack);
        // from the shoulder down to the palm, then one block up the staff to its tip (y points down in model space)
        poseStack.translate((arm == HumanoidArm.LEFT ? 1.0F : -1.0F) / 16.0F, 10.0F / 16.0F, 0.0F);
        poseStack.translate(0.0F, -1.0F, 0.0F);
    }
}
