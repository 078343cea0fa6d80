// Stand-in for Minecraft's LivingEntityRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Pose;

import org.jetbrains.annotations.Nullable;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float scale = 1.0F;
    public float eyeHeight;
    public boolean isBaby;
    public Pose pose = Pose.STANDING;
    public @Nullable Direction bedOrientation;

    public boolean hasPose(Pose pose) { return this.pose == pose; }
}
