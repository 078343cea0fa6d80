/*
 * Adds off-hand swing fields to the armed-entity render state so the off hand can be animated
 * apart from the main hand. After the vanilla extraction fills a state, the injected hook copies
 * in two values: the off-hand item's swing animation type and the entity's interpolated off-hand
 * swing progress. This happens only when the entity supports separate off-hand swinging. The
 * getters and setters implement the render-state interface that other code uses to read and write
 * these fields.
 */
package fenmerex.echoes_of_avalon.mixin.client;

import fenmerex.echoes_of_avalon.client.renderer.entity.state.ArmedEntityRenderStateWithSeparateOffHandControls;
import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;

import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwingAnimationType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ArmedEntityRenderState.class)
public class ArmedEntityRenderStateMixin implements ArmedEntityRenderStateWithSeparateOffHandControls {
    /**
     * Starts as WHACK, so a state never filled by the hook still reports a usable animation type.
     */
    @Unique
    private SwingAnimationType echoes_of_avalon$swingAnimationType = SwingAnimationType.WHACK;
    @Unique
    private float echoes_of_avalon$swingTime = 0f;

    @Override
    public SwingAnimationType echoes_of_avalon$getSwingAnimationType() {
        return this.echoes_of_avalon$swingAnimationType;
    }

    @Override
    public void echoes_of_avalon$setSwingAnimationType(SwingAnimationType value) {
        this.echoes_of_avalon$swingAnimationType = value;
    }

    @Override
    public float echoes_of_avalon$getSwingTime() {
        return echoes_of_avalon$swingTime;
    }

    @Override
    public void echoes_of_avalon$setSwingTime(float value) {
        this.echoes_of_avalon$swingTime = value;
    }


    @Inject(method = "extractArmedEntityRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/ArmedEntityRenderState;Lnet/minecraft/client/renderer/item/ItemModelResolver;F)V", at = @At("TAIL"))
    private static void extractArmedEntityRenderState(LivingEntity entity, ArmedEntityRenderState state, ItemModelResolver itemModelResolver, float partialTicks, CallbackInfo cb) {
        // Both checks are required: the entity must supply swing progress and the state must carry
        // these fields. If either check fails, the fields keep whatever they already held.
        if(entity instanceof SeparateOffHandSwingingEntity offHandSwingingEntity && state instanceof ArmedEntityRenderStateWithSeparateOffHandControls withSeparateOffHandControls) {
            withSeparateOffHandControls.echoes_of_avalon$setSwingAnimationType(entity.getOffhandItem().getSwingAnimation().type());
            withSeparateOffHandControls.echoes_of_avalon$setSwingTime(offHandSwingingEntity.echoes_of_avalon$getSwingAnim(partialTicks));
        }
    }
}
