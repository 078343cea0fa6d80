// Stand-in for Minecraft's ServerEntityGetter: only what Echoes of Avalon calls.
package net.minecraft.server.level;

public interface ServerEntityGetter {}
