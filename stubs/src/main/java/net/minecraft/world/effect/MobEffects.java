// Stand-in for Minecraft's MobEffects: only what Echoes of Avalon calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * These effects are direct holders in no registry, unlike Minecraft's registered reference
 * holders.
 */
public final class MobEffects {
    public static final Holder<MobEffect> HASTE = register(MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final Holder<MobEffect> MINING_FATIGUE = register(MobEffectCategory.HARMFUL, 0x4A4217);
    public static final Holder<MobEffect> REGENERATION = register(MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final Holder<MobEffect> RESISTANCE = register(MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register(MobEffectCategory.BENEFICIAL, 0xFF9900);
    public static final Holder<MobEffect> POISON = register(MobEffectCategory.HARMFUL, 0x87A23A);

    private MobEffects() {}

    private static Holder<MobEffect> register(MobEffectCategory category, int color) {
        return Holder.direct(new MobEffect(category, color));
    }
}
