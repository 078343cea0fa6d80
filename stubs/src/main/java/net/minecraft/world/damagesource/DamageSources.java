// Stand-in for Minecraft's DamageSources: only what Echoes of Avalon calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    private Holder<DamageType> type(ResourceKey<DamageType> key) {
        return registries.get(key).orElseThrow(() -> new IllegalStateException("Missing damage type " + key));
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(type(key)); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(type(key), entity, entity); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return new DamageSource(type(DamageTypes.ARROW), arrow, owner); }
}
