/*
 * Gives each living entity an off-hand swing timer that runs alongside the vanilla main-hand one.
 * A swing request starts the timer and, on the server, sends a packet to tracking players. At the
 * end of each vanilla swing update, the timer advances toward the current swing duration and is
 * turned into a 0-to-1 progress value. At the start of each base tick, the previous progress is
 * saved for render interpolation. Damage handling is also cancelled once the entity is flagged
 * dead.
 */
package fenmerex.echoes_of_avalon.mixin.common;

import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedSeparateSwingOffHandPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements SeparateOffHandSwingingEntity {

    @Unique private boolean echoes_of_avalon$offHandSwinging = false;
    @Unique private int echoes_of_avalon$offHandSwingTime = 0;
    @Unique private float echoes_of_avalon$offHandSwingAnim = 0;
    @Unique private float echoes_of_avalon$offHandSwingAnim_old = 0;

    @Shadow protected boolean dead;

    @Override
    public boolean echoes_of_avalon$isSwinging() {
        return echoes_of_avalon$offHandSwinging;
    }

    @Override
    public int echoes_of_avalon$getSwingTime() {
        return echoes_of_avalon$offHandSwingTime;
    }

    @Override
    public float echoes_of_avalon$getSwingAnim(float delta) {
        var diff = echoes_of_avalon$offHandSwingAnim - echoes_of_avalon$offHandSwingAnim_old;
        // Progress drops back to 0 when a swing ends, so a negative difference is raised by one.
        // For example, old 0.8 and new 0.0 give diff 0.2, and delta 0.5 then yields 0.9.
        if (diff < 0) diff += 1f;
        return echoes_of_avalon$offHandSwingAnim_old + diff * delta;
    }

    @Override
    public void echoes_of_avalon$swingOffHandSeparately(boolean sendToSwingingEntity) {
        var self = LivingEntity.class.cast(this);

        ItemStack stack = self.getItemInHand(InteractionHand.OFF_HAND);
        // The held item may consume the swing itself
        if (stack.isEmpty() || !stack.onEntitySwing(self, InteractionHand.OFF_HAND)) {
            // A new swing starts when none is running, when the current one is at least halfway
            // through (with duration 6, from tick 3 on), or when the timer is still negative.
            if (!echoes_of_avalon$offHandSwinging || echoes_of_avalon$offHandSwingTime >= this.echoes_of_avalon$getCurrentOffHandSwingDuration() / 2 || echoes_of_avalon$offHandSwingTime < 0) {
                // Set to -1 so the next swing update increments it to 0, the first frame of the
                // swing.
                echoes_of_avalon$offHandSwingTime = -1;
                echoes_of_avalon$offHandSwinging = true;

                if(self.level() instanceof ServerLevel serverLevel) {
                    var packet = new ClientDestinedSeparateSwingOffHandPacket(self);
                    // The flag decides whether the swinging entity itself, when it is a player,
                    // also receives the packet.
                    if (sendToSwingingEntity) {
                        serverLevel.getChunkSource().sendToTrackingPlayersAndSelf(self, packet);
                    } else {
                        serverLevel.getChunkSource().sendToTrackingPlayers(self, packet);
                    }
                }
            }
        }
    }

    @Unique
    private int echoes_of_avalon$getCurrentOffHandSwingDuration() {
        var self = LivingEntity.class.cast(this);

        ItemStack handStack = self.getItemInHand(InteractionHand.OFF_HAND);
        int swingDuration = handStack.getSwingAnimation().duration();
        // A dig-speed effect shortens the swing by 1 plus its amplifier, and Mining Fatigue
        // lengthens it by twice that amount. For example, base 6 with fatigue amplifier 0 gives 8,
        // and base 6 with speed amplifier 1 gives 4.
        if (MobEffectUtil.hasDigSpeed(self)) {
            return swingDuration - (1 + MobEffectUtil.getDigSpeedAmplification(self));
        } else {
            return self.hasEffect(MobEffects.MINING_FATIGUE) ? swingDuration + (1 + self.getEffect(MobEffects.MINING_FATIGUE).getAmplifier()) * 2 : swingDuration;
        }
    }

    @Inject(method = "updateSwingTime()V", at = @At("TAIL"))
    protected void updateSwingTime(CallbackInfo cb) {
        int currentSwingDuration = this.echoes_of_avalon$getCurrentOffHandSwingDuration();

        if (this.echoes_of_avalon$offHandSwinging) {
            echoes_of_avalon$offHandSwingTime++;
            // The duration is recomputed every tick, so an effect that changes mid-swing moves the
            // point where the swing ends.
            if (echoes_of_avalon$offHandSwingTime >= currentSwingDuration) {
                echoes_of_avalon$offHandSwingTime = 0;
                echoes_of_avalon$offHandSwinging = false;
            }
        } else {
            echoes_of_avalon$offHandSwingTime = 0;
        }

        echoes_of_avalon$offHandSwingAnim = (float) echoes_of_avalon$offHandSwingTime / (float) currentSwingDuration;
    }

    @Inject(method = "baseTick()V", at = @At("HEAD"))
    public void baseTick(CallbackInfo cb) {
        // Copies the progress before this tick's swing update changes it, so getSwingAnim can
        // interpolate between the two values.
        echoes_of_avalon$offHandSwingAnim_old = echoes_of_avalon$offHandSwingAnim;
    }

    @Inject(method= "actuallyHurt(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)V", at = @At("HEAD"), cancellable = true)
    protected void actuallyHurt(ServerLevel level, DamageSource source, float dmg, CallbackInfo cb) {
        // Once the dead flag is set, all later damage processing on the entity is skipped.
        if (dead) {
            cb.cancel();
        }
    }

}
