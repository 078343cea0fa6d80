// Stand-in for Minecraft's SkeletonModel: only what Echoes of Avalon calls.
package net.minecraft.client.model.monster.skeleton;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class SkeletonModel<S extends HumanoidRenderState> extends HumanoidModel<S> {
    /**
     * Adds nothing here; Minecraft's poses limbs itself.
     */
    public SkeletonModel(ModelPart root) { super(root); }
}
