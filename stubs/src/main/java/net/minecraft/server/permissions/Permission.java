// Stand-in for Minecraft's Permission: only what Echoes of Avalon calls.
package net.minecraft.server.permissions;

public record Permission(String name, int level) {}
