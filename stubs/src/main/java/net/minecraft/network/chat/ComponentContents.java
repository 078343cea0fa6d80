// Stand-in for Minecraft's ComponentContents: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
