// Stand-in for Minecraft's TicketType: only what Echoes of Avalon calls.
package net.minecraft.server.level;

public record TicketType(long timeout, int flags) {}
