/*
 * Item hook that decides whether an attack sweeps; the default keeps the decision it was given.
 */
package fenmerex.echoes_of_avalon.common.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface AdvancedSweepControl {
    default boolean shouldSweepOnAttack(Player player, ItemStack stack, Entity victim, boolean wasSweeping) {
        return wasSweeping;
    }
}
