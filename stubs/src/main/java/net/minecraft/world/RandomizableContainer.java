// Stand-in for Minecraft's RandomizableContainer: only what Echoes of Avalon calls.
package net.minecraft.world;

public interface RandomizableContainer {
}
