package fenmerex.echoes_of_avalon.client.renderer.entity.state;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * Render state for the Camelot archer NPC.
 */
public class CamelotArcherRenderState extends HumanoidRenderState {
}
