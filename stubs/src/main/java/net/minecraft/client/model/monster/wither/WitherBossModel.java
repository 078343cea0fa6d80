// Stand-in for Minecraft's WitherBossModel: only what Echoes of Avalon calls.
package net.minecraft.client.model.monster.wither;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds only the static mesh builder: unlike Minecraft's WitherBossModel, this class is not an
 * entity model and does not animate the heads or ribcage.
 */
public class WitherBossModel {
    public static LayerDefinition createBodyLayer(CubeDeformation grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("shoulders", CubeListBuilder.create().texOffs(0, 16).addBox(-10, 3.9F, -0.5F, 20, 3, 3, grow), PartPose.ZERO);
        root.addOrReplaceChild("ribcage", CubeListBuilder.create().texOffs(0, 22).addBox(0, 0, 0, 3, 10, 3, grow)
                .texOffs(24, 22).addBox(-4, 1.5F, 0.5F, 11, 2, 2, grow).texOffs(24, 22).addBox(-4, 4, 0.5F, 11, 2, 2, grow)
                .texOffs(24, 22).addBox(-4, 6.5F, 0.5F, 11, 2, 2, grow), PartPose.offsetAndRotation(-2, 6.9F, -0.5F, (float) Math.toRadians(11.5), 0, 0));
        root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(12, 22).addBox(0, 0, 0, 3, 6, 3, grow), PartPose.offset(-2, 16.9F, 1.5F));
        root.addOrReplaceChild("center_head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -4, -4, 8, 8, 8, grow), PartPose.ZERO);
        root.addOrReplaceChild("right_head", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -4, -4, 6, 6, 6, grow), PartPose.offset(-8, 4, 0));
        root.addOrReplaceChild("left_head", CubeListBuilder.create().texOffs(32, 0).addBox(-4, -4, -4, 6, 6, 6, grow), PartPose.offset(10, 4, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
