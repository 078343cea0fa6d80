/*
 * Gives every Player a combo counter with a lifetime in ticks, implementing ComboCountingPlayer.
 * Setting the combo on the server also sends the count and the remaining ticks to that player's
 * client. The head of each player tick counts the lifetime down and clears the count when it
 * reaches zero. In attack, the call that hurts the victim is redirected to add the off-hand attack
 * damage, and each hit that lands raises the combo through increaseComboCount.
 */
package fenmerex.echoes_of_avalon.mixin.common;

import fenmerex.echoes_of_avalon.common.entitiy.player.ComboCountingPlayer;
import fenmerex.echoes_of_avalon.common.item.HasOffHandAttack;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedComboSyncPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements ComboCountingPlayer {

    @Unique private int echoes_of_avalon$comboCount = 0;
    /**
     * Zero or less means no countdown runs, so a count set with a duration of 0 stays until it is
     * set again.
     */
    @Unique private int echoes_of_avalon$comboTicks = 0;

    @Override
    public int echoes_of_avalon$getComboCount() {
        return echoes_of_avalon$comboCount;
    }

    @Override
    public void echoes_of_avalon$setComboCount(int value, int durationTicks) {
        echoes_of_avalon$comboCount = value;
        echoes_of_avalon$comboTicks = durationTicks;
        // Only the server syncs; a set on the client changes the local copy alone.
        if (!this.level().isClientSide()) {
            this.echoes_of_avalon$syncCombo();
        }
    }

    @Override
    public void echoes_of_avalon$syncCombo() {
        // A server-side Player that is not a ServerPlayer has no connection, so nothing is sent.
        if (Player.class.cast(this) instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientDestinedComboSyncPacket(echoes_of_avalon$comboCount, echoes_of_avalon$comboTicks));
        }
    }

    @Inject(method = "tick()V", at = @At("HEAD"))
    private void echoes_of_avalon$tickCombo(CallbackInfo cb) {
        // the combo runs out when its ticks do
        if (echoes_of_avalon$comboTicks > 0 && --echoes_of_avalon$comboTicks == 0) {
            // Example: a combo set for 20 ticks survives 19 tick heads (20→1) and is cleared on
            // the 20th, when the count drops to 0.
            echoes_of_avalon$comboCount = 0;
        }
    }

    // The critical-hit and sweep events have read the combo by the time the hit is dealt
    @Redirect(method = "attack(Lnet/minecraft/world/entity/Entity;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurtServer(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean echoes_of_avalon$hurtWithOffHandAttack(Entity victim, ServerLevel level, DamageSource source, float damage) {
        // The off-hand bonus is added on top of the damage vanilla computed. The combo rises only
        // when hurtServer reports that the hit took effect.
        boolean hurt = victim.hurtServer(level, source, damage + HasOffHandAttack.getOffHandAttackDamage(Player.class.cast(this), victim));
        if (hurt) {
            this.echoes_of_avalon$increaseComboCount();
        }
        return hurt;
    }
}
