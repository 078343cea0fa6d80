// Stand-in for Minecraft's EquipmentSlotGroup: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

/**
 * Only two groups; Minecraft also has ANY, OFFHAND and armor groups.
 */
public enum EquipmentSlotGroup {
    MAINHAND(EnumSet.of(EquipmentSlot.MAINHAND)),
    HAND(EnumSet.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(Set<EquipmentSlot> slots) {
        this.slots = slots;
    }

    public boolean test(EquipmentSlot slot) { return slots.contains(slot); }
}
