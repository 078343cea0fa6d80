// Stand-in for Minecraft's EquipmentSlot: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

/**
 * Only the hand slots exist; Minecraft's enum also has armor slots.
 */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
