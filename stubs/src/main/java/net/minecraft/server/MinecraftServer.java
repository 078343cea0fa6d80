// Stand-in for Minecraft's MinecraftServer: only what Echoes of Avalon calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private int tickCount;

    public MinecraftServer(PlayerDataStorage playerDataStorage) {
        this.playerList = new PlayerList(this, playerDataStorage);
    }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Collection<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }
    /**
     * Always the built-in registries; Minecraft returns the server's full registry access
     * including data-pack entries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerTickRateManager tickRateManager() { return tickRateManager; }
    public int getTickCount() { return tickCount; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Only counts the tick and ticks each level; Minecraft also ticks connections and the
        // player list and runs autosaves.
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }
}
