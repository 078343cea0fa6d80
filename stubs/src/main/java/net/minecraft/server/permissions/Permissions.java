// Stand-in for Minecraft's Permissions: only what Echoes of Avalon calls.
package net.minecraft.server.permissions;

public class Permissions {
    public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster", 2);
}
