// Stand-in for Minecraft's ProgressListener: only what Echoes of Avalon calls.
package net.minecraft.util;

public interface ProgressListener {
}
