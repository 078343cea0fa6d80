// Stand-in for Minecraft's TooltipComponent: only what Echoes of Avalon calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
