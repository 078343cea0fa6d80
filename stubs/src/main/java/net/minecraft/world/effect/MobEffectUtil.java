// Stand-in for Minecraft's MobEffectUtil: only what Echoes of Avalon calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public final class MobEffectUtil {
    private MobEffectUtil() {}

    public static boolean hasDigSpeed(LivingEntity entity) { return entity.hasEffect(MobEffects.HASTE); }

    public static int getDigSpeedAmplification(LivingEntity entity) {
        MobEffectInstance haste = entity.getEffect(MobEffects.HASTE);
        return haste != null ? haste.getAmplifier() : 0;
    }
}
