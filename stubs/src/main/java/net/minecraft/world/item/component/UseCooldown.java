// Stand-in for Minecraft's UseCooldown: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {
    public int ticks() { return (int) (seconds * 20.0F); }

    public void apply(ItemStack stack, LivingEntity entity) {
        if (entity instanceof Player player) player.getCooldowns().addCooldown(stack, ticks());
    }
}
