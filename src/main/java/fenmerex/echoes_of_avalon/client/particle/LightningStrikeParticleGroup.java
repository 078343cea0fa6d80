/*
 * Particle group that draws every LightningStrike through the vanilla lightning bolt renderer.
 * When the group is built, it fetches that renderer from the entity render dispatcher's renderer
 * map. At extraction it snapshots each particle into a state relative to the camera, and at submit
 * it replays those states one at a time.
 */
package fenmerex.echoes_of_avalon.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;

import fenmerex.echoes_of_avalon.mixin.client.EntityRenderDispatcherAccessor;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LightningBoltRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.world.entity.EntityType;

public class LightningStrikeParticleGroup extends ParticleGroup<LightningStrike> {
    private final LightningBoltRenderer renderer;

    public LightningStrikeParticleGroup(ParticleEngine particleEngine) {
        super(particleEngine);
        // Entity renderers must already exist when this group is built. A missing or non-vanilla
        // lightning renderer fails at once with an IllegalStateException.
        EntityRenderer<?, ?> entityRenderer = ((EntityRenderDispatcherAccessor) Minecraft.getInstance().getEntityRenderDispatcher()).echoes_of_avalon$getRenderers().get(EntityType.LIGHTNING_BOLT);
        if (entityRenderer == null) throw new IllegalStateException("No lightning bolt renderer present?");
        else if (entityRenderer instanceof LightningBoltRenderer) {
            renderer = (LightningBoltRenderer) entityRenderer;
        } else {
            throw new IllegalStateException("Lightning bolt renderer has been changed from vanilla!");
        }
    }

    @Override
    public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTickTime) {
        // toList collects the particle states at once, so the render state keeps its own snapshot
        // instead of reading the particles later.
        return new RenderState(renderer, particles.stream().map(p -> p.extractRenderState(renderer, frustum, camera, partialTickTime)).toList());
    }

    /**
     * Carries the renderer alongside the particle states, so submit needs nothing from the group.
     */
    private record RenderState(LightningBoltRenderer renderer, List<LightningStrike.RenderState> particleStates) implements ParticleGroupRenderState {

        @Override
        public void submit(SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
            // A new stack starts from the identity, and each push/pop pair keeps one bolt's
            // translation from carrying into the next.
            PoseStack poseStack = new PoseStack();
            for (LightningStrike.RenderState particleState : particleStates) {
                poseStack.pushPose();
                poseStack.translate(particleState.x(), particleState.y(), particleState.z());
                renderer.submit(particleState.state(), poseStack, submitNodeCollector, camera);
                poseStack.popPose();
            }
        }
    }
}
