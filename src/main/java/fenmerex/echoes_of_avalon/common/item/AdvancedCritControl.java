/*
 * Hooks that let an item change critical-hit behaviour for an attack. Each default returns the
 * value it was given unchanged, so an item overrides only the decisions it wants to alter.
 */
package fenmerex.echoes_of_avalon.common.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface AdvancedCritControl {

    default boolean shouldCritOnAttack(Player player, ItemStack stack, Entity victim, boolean wasCrit) {
        return wasCrit;
    }


    default float getCritMultiplier(Player player, ItemStack stack, Entity victim, float originalModifier) {
        return originalModifier;
    }

    default boolean shouldDisableSweep(Player player, ItemStack stack, Entity victim, boolean isDisabling) {
        return isDisabling;
    }
}
