// Stand-in for Minecraft's StatFormatter: only what Echoes of Avalon calls.
package net.minecraft.stats;

public interface StatFormatter {
    StatFormatter DEFAULT = Integer::toString;

    String format(int value);
}
