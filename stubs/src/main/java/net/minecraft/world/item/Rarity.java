// Stand-in for Minecraft's Rarity: only what Echoes of Avalon calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
