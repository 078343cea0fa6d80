// Stand-in for Minecraft's ZombieModel: only what Echoes of Avalon calls.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class ZombieModel<S extends HumanoidRenderState> extends HumanoidModel<S> {
    public ZombieModel(ModelPart root) { super(root); }
}
