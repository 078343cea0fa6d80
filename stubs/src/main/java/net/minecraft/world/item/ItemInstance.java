// Stand-in for Minecraft's ItemInstance: only what Echoes of Avalon calls.
package net.minecraft.world.item;

public interface ItemInstance {
    Item getItem();
}
