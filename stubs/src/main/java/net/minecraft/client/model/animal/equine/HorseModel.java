// Stand-in for Minecraft's HorseModel: only what Echoes of Avalon calls.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Only the mesh builder exists here, whereas Minecraft's HorseModel is an entity model that also
 * poses these parts each frame as the horse walks, eats or rears.
 */
public class HorseModel {
    public static MeshDefinition createBodyMesh(CubeDeformation grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 32).addBox(-5, -8, -17, 10, 10, 22, grow.extend(0.05F)), PartPose.offset(0, 11, 5));
        PartDefinition headParts = root.addOrReplaceChild("head_parts", CubeListBuilder.create().texOffs(0, 35).addBox(-2.05F, -6, -2, 4, 12, 7, grow), PartPose.offsetAndRotation(0, 4, -12, (float) Math.toRadians(30), 0, 0));
        headParts.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 13).addBox(-3, -11, -2, 6, 5, 7, grow), PartPose.ZERO);
        headParts.addOrReplaceChild("mane", CubeListBuilder.create().texOffs(56, 36).addBox(-1, -11, 5.01F, 2, 16, 2, grow), PartPose.ZERO);
        headParts.addOrReplaceChild("upper_mouth", CubeListBuilder.create().texOffs(0, 25).addBox(-2, -11, -7, 4, 5, 5, grow), PartPose.ZERO);
        root.addOrReplaceChild("left_hind_leg", CubeListBuilder.create().texOffs(48, 21).mirror().addBox(-3, -1.01F, -1, 4, 11, 4, grow), PartPose.offset(4, 14, 7));
        root.addOrReplaceChild("right_hind_leg", CubeListBuilder.create().texOffs(48, 21).addBox(-1, -1.01F, -1, 4, 11, 4, grow), PartPose.offset(-4, 14, 7));
        root.addOrReplaceChild("left_front_leg", CubeListBuilder.create().texOffs(48, 21).mirror().addBox(-3, -1.01F, -1.9F, 4, 11, 4, grow), PartPose.offset(4, 14, -10));
        root.addOrReplaceChild("right_front_leg", CubeListBuilder.create().texOffs(48, 21).addBox(-1, -1.01F, -1.9F, 4, 11, 4, grow), PartPose.offset(-4, 14, -10));
        root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(42, 36).addBox(-1.5F, 0, 0, 3, 14, 4, grow), PartPose.offsetAndRotation(0, 4, 11, (float) Math.toRadians(30), 0, 0));
        return mesh;
    }
}
