// Stand-in for Minecraft's ItemInHandLayer: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel<S>> extends RenderLayer<S, M> {
    public ItemInHandLayer(RenderLayerParent<S, M> renderer) { super(renderer); }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot) {
        submitArmWithItem(state, state.rightHandItemState, HumanoidArm.RIGHT, poseStack, collector, packedLight);
        submitArmWithItem(state, state.leftHandItemState, HumanoidArm.LEFT, poseStack, collector, packedLight);
    }

    protected void submitArmWithItem(S state, ItemStackRenderState itemState, HumanoidArm arm, PoseStack poseStack, SubmitNodeCollector collector, int packedLight) {
        if (itemState.isEmpty()) return;
        poseStack.pushPose();
        getParentModel().translateToHand(state, arm, poseStack);
        poseStack.mulPose(new Quaternionf().rotationXYZ((float) Math.toRadians(-90), (float) Math.toRadians(180), 0));
        poseStack.translate((arm == HumanoidArm.LEFT ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        // Submits a node holding the stack instead of rendering the item model.
        collector.submit("item", itemState.stack, poseStack);
        poseStack.popPose();
    }
}
