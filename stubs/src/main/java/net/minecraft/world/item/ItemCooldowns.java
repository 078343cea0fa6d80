// Stand-in for Minecraft's ItemCooldowns: only what Echoes of Avalon calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.UseCooldown;

public class ItemCooldowns {
    private final Map<Object, Integer> cooldownEnds = new HashMap<>();
    private int tickCount;

    public void tick() {
        tickCount++;
        cooldownEnds.values().removeIf(end -> end <= tickCount);
    }

    public Object getCooldownGroup(ItemStack stack) {
        UseCooldown cooldown = stack.get(DataComponents.USE_COOLDOWN);
        // Without a cooldown group, the key here is the Item object itself, while Minecraft keys
        // it by the item's registry id.
        return cooldown != null && cooldown.cooldownGroup().isPresent() ? cooldown.cooldownGroup().get() : stack.getItem();
    }

    public boolean isOnCooldown(ItemStack stack) { return cooldownEnds.containsKey(getCooldownGroup(stack)); }

    public int getRemainingTicks(ItemStack stack) { return Math.max(0, cooldownEnds.getOrDefault(getCooldownGroup(stack), tickCount) - tickCount); }

    public void addCooldown(ItemStack stack, int ticks) { cooldownEnds.put(getCooldownGroup(stack), tickCount + ticks); }
}
