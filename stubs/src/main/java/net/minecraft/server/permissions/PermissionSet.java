// Stand-in for Minecraft's PermissionSet: only what Echoes of Avalon calls.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    boolean hasPermission(Permission permission);

    static PermissionSet forLevel(int level) { return permission -> level >= permission.level(); }
}
