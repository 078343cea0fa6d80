/*
 * Lets an off-hand item add a hit to an attack. The static helper reads the item's base attack
 * damage modifier, swings the off hand separately when the player supports it, plays a sweep
 * sound, and passes the damage through the item's onOffHandAttack. A return of 0 means no off-hand
 * hit.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public interface HasOffHandAttack {

    boolean canPerformOffHandAttack(ItemStack stack, Player player, Entity victim);

    default float onOffHandAttack(ItemStack stack, Player player, Entity victim, float damage) {
        return damage;
    }

    /**
     * Returns 0 when the off hand is empty, the item does not implement this interface, or the
     * item refuses the attack.
     */
    static float getOffHandAttackDamage(Player player, Entity victim) {
        ItemStack stack = player.getOffhandItem();
        if (!stack.isEmpty() && stack.getItem() instanceof HasOffHandAttack hasOffHandAttack
                && hasOffHandAttack.canPerformOffHandAttack(stack, player, victim)) {
            float damage = 0;
            // Takes the amount of the first modifier with the base attack damage id and stops
            // there. Example: Clarent's builder adds 4, so damage is 4.
            for (ItemAttributeModifiers.Entry modifier : stack.getAttributeModifiers().modifiers()) {
                if (modifier.modifier().is(Item.BASE_ATTACK_DAMAGE_ID)) {
                    damage += (float) modifier.modifier().amount();
                    break;
                }
            }
            // A non-positive base damage counts as no attack, so no swing or sound happens and
            // onOffHandAttack is not called.
            if (damage > 0) {
                if (player instanceof SeparateOffHandSwingingEntity separateOffHandSwinging) {
                    separateOffHandSwinging.echoes_of_avalon$swingOffHandSeparately(true);
                }
                // Passing null as the player plays the sound to every nearby listener, including
                // the attacker.
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, player.getSoundSource(), 1.0F, 1.0F);
                // The item's hook may change the damage or apply side effects such as spending
                // charge.
                return hasOffHandAttack.onOffHandAttack(stack, player, victim, damage);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
