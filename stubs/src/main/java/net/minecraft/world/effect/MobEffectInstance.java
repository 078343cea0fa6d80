// Stand-in for Minecraft's MobEffectInstance: only what Echoes of Avalon calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * tick only counts the duration down, applying no effect, and it ends an infinite (-1) duration at
 * once, unlike Minecraft.
 */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        return changed;
    }

    public boolean tick() {
        if (duration > 0) duration--;
        return duration > 0;
    }
}
