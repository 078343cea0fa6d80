// Stand-in for Minecraft's ItemUseAnimation: only what Echoes of Avalon calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    DRINK,
    BLOCK
}
