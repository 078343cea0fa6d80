// Stand-in for Minecraft's PlayerList: only what Echoes of Avalon calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final PlayerDataStorage playerIo;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, PlayerDataStorage playerIo) {
        this.server = server;
        this.playerIo = playerIo;
    }

    public MinecraftServer getServer() { return server; }
    public PlayerDataStorage getPlayerIo() { return playerIo; }
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
    public void addPlayer(ServerPlayer player) { players.add(player); }
    /**
     * Only drops the player from the list; Minecraft's remove also saves the player's data and
     * updates the other clients.
     */
    public void remove(ServerPlayer player) { players.remove(player); }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return null;
    }
}
