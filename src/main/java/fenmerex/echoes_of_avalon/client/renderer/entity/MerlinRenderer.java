/*
 * Renders Merlin with a MerlinModel, an in-hand item layer and a staff forced into the right hand.
 * Extraction copies the entity's animation state and each animation timeline into the render
 * state. translateToStaffFXRoot builds a render state on demand and applies the same chain of
 * transforms a living-entity renderer uses before drawing. It ends at the staff's effect point in
 * the model, so callers can place effects there.
 */
package fenmerex.echoes_of_avalon.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import fenmerex.echoes_of_avalon.client.model.entity.MerlinModel;
import fenmerex.echoes_of_avalon.client.model.geom.ModModelLayers;
import fenmerex.echoes_of_avalon.client.renderer.entity.layers.ModularItemInHandLayer;
import fenmerex.echoes_of_avalon.client.renderer.entity.state.MerlinRenderState;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.init.ModItems;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemDisplayContext;

public class MerlinRenderer extends MobRenderer<Merlin, MerlinRenderState, MerlinModel> {
    public static final Identifier TEXTURE = EchoesOfAvalon.id("textures/entity/merlin.png");

    public MerlinRenderer(EntityRendererProvider.Context context) {
        super(context, new MerlinModel(context.bakeLayer(ModModelLayers.MERLIN)), 0.5F);
        addLayer(new ModularItemInHandLayer<>(this));
    }

    @Override
    public Identifier getTextureLocation(MerlinRenderState state) {
        return TEXTURE;
    }

    @Override
    public MerlinRenderState createRenderState() {
        return new MerlinRenderState();
    }

    @Override
    public void extractRenderState(Merlin entity, MerlinRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.animState = entity.getAnimState();
        // Copies by index across the state's list, so the entity's animationStates must hold at
        // least as many entries.
        for (int i = 0; i < state.animationStates.size(); ++i) {
            state.animationStates.get(i).copyFrom(entity.animationStates.get(i));
        }
        // The right hand always shows the staff's default stack, whatever the entity actually
        // holds.
        state.rightHandItemStack = ModItems.STAFF_OF_MERLIN.getDefaultInstance();
        itemModelResolver.updateForLiving(state.rightHandItemState, state.rightHandItemStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);
    }

    public void translateToStaffFXRoot(Merlin merlin, PoseStack poseStack, float partialTicks) {
        // Builds a fresh state for partialTicks instead of reusing one from the last render.
        MerlinRenderState state = createRenderState(merlin, partialTicks);
        if (state.hasPose(Pose.SLEEPING)) {
            Direction direction = state.bedOrientation;
            if (direction != null) {
                float headOffset = state.eyeHeight - 0.1F;
                poseStack.translate(-direction.getStepX() * headOffset, 0.0F, -direction.getStepZ() * headOffset);
            }
        }

        float scale = state.scale;
        poseStack.scale(scale, scale, scale);
        this.setupRotations(state, poseStack, state.bodyRot, scale);
        // Keep these steps in this order: each pose-stack call composes onto the previous one, and
        // the flip, the scale and the -1.501 offset carry entity space into the model's space.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        this.scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        this.model.setupAnim(state);
        this.model.translateToStaffFX(state, HumanoidArm.RIGHT, poseStack);
    }
}
