// Stand-in for Minecraft's NarrationElementOutput: only what Echoes of Avalon calls.
package net.minecraft.client.gui.narration;

/**
 * No methods here; Minecraft's takes narration entries.
 */
public interface NarrationElementOutput {
}
