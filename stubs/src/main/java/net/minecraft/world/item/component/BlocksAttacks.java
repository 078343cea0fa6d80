// Stand-in for Minecraft's BlocksAttacks: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, List<DamageReduction> damageReductions,
                            ItemDamageFunction itemDamage, Optional<HolderSet<DamageType>> bypassedBy,
                            Optional<Holder<SoundEvent>> blockSound, Optional<Holder<SoundEvent>> disableSound) {
    public int blockDelayTicks() { return Math.round(blockDelaySeconds * 20.0F); }

    // How much of the damage the item takes off, for an attack coming from this angle (radians) off the blocker's view.
    public float resolveBlockedDamage(DamageSource source, float damage, double angle) {
        float blocked = 0.0F;
        for (DamageReduction reduction : damageReductions) blocked += reduction.resolve(source, damage, angle);
        return Math.clamp(blocked, 0.0F, damage);
    }

    public record DamageReduction(float horizontalBlockingAngle, Optional<HolderSet<DamageType>> type, float base, float factor) {
        public float resolve(DamageSource source, float damage, double angle) {
            if (angle > Math.toRadians(horizontalBlockingAngle) || type.isPresent() && !type.get().contains(source.typeHolder())) return 0.0F;
            return Math.clamp(base + factor * damage, 0.0F, damage);
        }
    }

    public record ItemDamageFunction(float threshold, float base, float factor) {
        public int apply(float damage) { return damage < threshold ? 0 : (int) Math.floor(base + factor * damage); }
    }
}
