/*
 * Hooks that let a blocking item decide whether a hit counts as blocked, change the integer damage
 * dealt to the blocking item, and change how much incoming damage is blocked. Each default returns
 * its input, and ClarentItem overrides only the blocked-amount hook.
 */
package fenmerex.echoes_of_avalon.common.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public interface HasBlockEffect {

    default boolean blocksAttack(ItemStack itemStack, LivingEntity livingEntity, DamageSource damageSource, boolean alreadyBlocks) {
        return alreadyBlocks;
    }

    default int modifyShieldDamage(ItemStack itemStack,  LivingEntity livingEntity, DamageSource damageSource, int originalDamageToShield) {
        return originalDamageToShield;
    }

    default float modifyBlockedDamage(ItemStack itemStack, LivingEntity livingEntity, DamageSource damageSource, DamageContainer damageContainer, float originalBlockedDamageAmount) {
        return originalBlockedDamageAmount;
    }
}
