/*
 * A beneficial effect that, when applied, removes every harmful effect from the entity except
 * those in the BYPASSES_CLEANSING tag.
 */
package fenmerex.echoes_of_avalon.common.mobeffect;

import fenmerex.echoes_of_avalon.init.ModMobEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class CleansingWardMobEffect extends MobEffect {

    public CleansingWardMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -1);
    }

    @Override
    public void onEffectStarted(LivingEntity mob, int amplifier) {
        super.onEffectStarted(mob, amplifier);

        // Effects are collected first and removed after the loop, because removing them inside it
        // would change the collection being iterated.
        List<Holder<MobEffect>> effectsToRemove = new ArrayList<>();
        for (MobEffectInstance effectInstance : mob.getActiveEffects()) {
            if (canCleanse(effectInstance))
                effectsToRemove.add(effectInstance.getEffect());
        }
        effectsToRemove.forEach(mob::removeEffect);
    }

    /**
     * True only for HARMFUL effects not tagged BYPASSES_CLEANSING, so neutral and beneficial
     * effects, this one included, are never removed.
     */
    public static boolean canCleanse(MobEffectInstance effectInstance) {
        return effectInstance.getEffect().value().getCategory() == MobEffectCategory.HARMFUL && !effectInstance.getEffect().is(ModMobEffects.Tags.BYPASSES_CLEANSING);
    }
}
