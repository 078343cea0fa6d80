/*
 * Hooks for an item that parries. The two can-methods decide whether a ranged or melee attack is
 * parried, and the on-methods apply the result. By default every parry is allowed and the work
 * goes to shared implementations in ItemAttackBlockParrying. The attacker may be null, for example
 * for a projectile with no owner.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface HasParryEffect {

    default boolean canParryRangedAttack(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, Projectile projectile) {
        return true;
    }

    /**
     * The returned deflection decides how the parried projectile is turned away.
     */
    default ProjectileDeflection onParryRangedAttack(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, Projectile projectile) {
        return ItemAttackBlockParrying.defaultParryRangedAttackImpl(usedItem, user, attacker, projectile);
    }

    default boolean canParryMeleeAttack(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, float preBlockedDamage) {
        return true;
    }

    /**
     * Receives the damage before blocking and the knockback power that the default implementation
     * uses.
     */
    default void onParryMeleeAttack(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, float preBlockedDamage, double knockBackPower) {
        ItemAttackBlockParrying.defaultParryMeleeAttackImpl(usedItem, user, attacker, preBlockedDamage, knockBackPower);
    }
}
