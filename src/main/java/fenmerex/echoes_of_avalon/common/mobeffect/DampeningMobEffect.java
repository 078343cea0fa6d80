/*
 * A neutral effect that halves attack damage and, when it starts, grants Resistance for as long as
 * the effect lasts.
 */
package fenmerex.echoes_of_avalon.common.mobeffect;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.init.ModMobEffects;

import java.util.Objects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DampeningMobEffect extends MobEffect {

    public DampeningMobEffect() {
        super(MobEffectCategory.NEUTRAL, -1);

        // ADD_MULTIPLIED_TOTAL multiplies the final value by 1 + amount, so at amplifier 0 an
        // attack damage of 8 becomes 8 × 0.5 = 4.
        addAttributeModifier(Attributes.ATTACK_DAMAGE, EchoesOfAvalon.id("effect/dampening/damage_dealt"), -0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public void onEffectStarted(LivingEntity mob, int amplifier) {
        super.onEffectStarted(mob, amplifier);

        // The duration is read from the entity's own Dampening instance, so requireNonNull throws
        // if the entity does not hold Dampening at this point; amplifier 2 means Resistance III.
        mob.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, Objects.requireNonNull(mob.getEffect(ModMobEffects.DAMPENING)).getDuration(), 2));
    }
}
