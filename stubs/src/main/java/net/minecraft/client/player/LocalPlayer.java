// Stand-in for Minecraft's LocalPlayer: only what Echoes of Avalon calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.permissions.PermissionSet;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    /**
     * Stays at level zero until setPermissionLevel is called; Minecraft's LocalPlayer takes it
     * from the server.
     */
    private PermissionSet permissions = PermissionSet.forLevel(0);

    public LocalPlayer(ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.connection = connection;
    }

    @Override
    public PermissionSet permissions() { return permissions; }

    public void setPermissionLevel(int level) { permissions = PermissionSet.forLevel(level); }
}
