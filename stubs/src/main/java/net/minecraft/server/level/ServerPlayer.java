// Stand-in for Minecraft's ServerPlayer: only what Echoes of Avalon calls.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PermissionSet permissions;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private long lastActionTime = System.currentTimeMillis();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        // The permission level is fixed here at construction, while Minecraft derives it from the
        // server's operator settings.
        this.permissions = PermissionSet.forLevel(permissionLevel);
    }

    public MinecraftServer getServer() { return server; }
    @Override public PermissionSet permissions() { return permissions; }
    public ServerStatsCounter getStats() { return stats; }
    public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }
    public void resetLastActionTime() { lastActionTime = System.currentTimeMillis(); }
    public long getLastActionTime() { return lastActionTime; }
    public void sendOverlayMessage(Component message) { connection.sendOverlayMessage(message); }
    @Override public void tick() { super.tick(); containerMenu.broadcastChanges(); }
}
