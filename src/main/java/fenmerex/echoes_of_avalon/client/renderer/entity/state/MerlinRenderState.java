/*
 * Carries Merlin's current animation state and a list of AnimationState objects from the entity
 * into rendering.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity.state;

import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;

import java.util.List;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Render state for the Merlin NPC, carries anim state data.
 */
public class MerlinRenderState extends HumanoidRenderState {
    /**
     * Starts as IDLE until something assigns the entity's state.
     */
    public Merlin.AnimState animState = Merlin.AnimState.IDLE;

    /**
     * Built by Merlin.AnimState.createFixedList; the given function returns a new AnimationState
     * on each call, and the list reference itself is final.
     */
    public final List<AnimationState> animationStates = Merlin.AnimState.createFixedList(state -> new AnimationState());
}
