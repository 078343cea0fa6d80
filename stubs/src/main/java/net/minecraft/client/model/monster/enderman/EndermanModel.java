// Stand-in for Minecraft's EndermanModel: only what Echoes of Avalon calls.
package net.minecraft.client.model.monster.enderman;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class EndermanModel<S extends HumanoidRenderState> extends HumanoidModel<S> {
    /**
     * Adds nothing here; Minecraft's poses limbs itself.
     */
    public EndermanModel(ModelPart root) { super(root); }
}
