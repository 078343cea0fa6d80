// Stand-in for Minecraft's Weapon: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

/**
 * Minecraft's Weapon also holds seconds that blocking is disabled.
 */
public record Weapon(int itemDamagePerAttack) {}
