// Stand-in for Minecraft's BlocksAttacks: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;

public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, List<DamageReduction> damageReductions,
                            ItemDamageFunction itemDamage, Optional<HolderSet<DamageType>> bypassedBy,
                            Optional<Holder<SoundEvent>> blockSound, Optional<Holder<SoundEvent>> disableSound) {
    public int blockDelayTicks() { return Math.round(blockDelaySeconds * 20.0F); }

    public record DamageReduction(float horizontalBlockingAngle, Optional<HolderSet<DamageType>> type, float base, float factor) {}

    public record ItemDamageFunction(float threshold, float base, float factor) {}
}
