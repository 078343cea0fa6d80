// Stand-in for Minecraft's SwingAnimationType: only what Echoes of Avalon calls.
package net.minecraft.world.item;

public enum SwingAnimationType {
    WHACK
}
