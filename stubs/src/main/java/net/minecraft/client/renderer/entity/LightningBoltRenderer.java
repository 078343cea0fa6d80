// Stand-in for Minecraft's LightningBoltRenderer: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LightningBoltRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public class LightningBoltRenderer extends EntityRenderer<Entity, LightningBoltRenderState> {
    public LightningBoltRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public LightningBoltRenderState createRenderState() { return new LightningBoltRenderState(); }

    @Override
    public void submit(LightningBoltRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Records only the seed; Minecraft builds the bolt's geometry here.
        collector.submit("lightning", state.seed, poseStack);
    }
}
