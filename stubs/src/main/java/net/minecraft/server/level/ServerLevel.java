// Stand-in for Minecraft's ServerLevel: only what Echoes of Avalon calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ModifyCustomSpawnersEvent;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel, ServerEntityGetter {
    private final MinecraftServer server;
    private final ServerLevelData serverLevelData;
    private final boolean tickTime;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final SavedDataStorage dataStorage = new SavedDataStorage();
    private final ServerClockManager clockManager = new ServerClockManager(this::getGameTime);
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<CustomSpawner> customSpawners;
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server, Executor dispatcher, LevelStorageSource.LevelStorageAccess levelStorageAccess,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem levelStem, boolean isDebug,
                       long biomeZoomSeed, List<CustomSpawner> customSpawners, boolean tickTime) {
        super(levelData, dimension, server.registryAccess(), levelStem.type(), false, isDebug, biomeZoomSeed, 1000000);
        this.server = server;
        this.serverLevelData = levelData;
        this.tickTime = tickTime;
        server.addLevel(this);
        ModifyCustomSpawnersEvent event = new ModifyCustomSpawnersEvent(this, customSpawners);
        NeoForge.EVENT_BUS.post(event);
        this.customSpawners = event.getCustomSpawners();
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }
    public SavedDataStorage getDataStorage() { return dataStorage; }
    public ServerClockManager clockManager() { return clockManager; }
    public ServerTickRateManager tickRateManager() { return server.tickRateManager(); }

    public List<ServerPlayer> players() {
        players.removeIf(Entity::isRemoved);
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        players.remove(player);
        player.remove(reason);
    }

    public boolean tryAddFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }

    /**
     * Ticks only game time, tickets, scheduled blocks, spawners and entities; Minecraft also runs
     * weather, chunk ticking and block events.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        if (!tickRateManager().runsNormally()) return;
        if (tickTime) serverLevelData.setGameTime(serverLevelData.getGameTime() + 1);
        chunkSource.tick();
        tickScheduledBlocks();
        for (CustomSpawner spawner : customSpawners) spawner.tick(this, true);
        for (Entity entity : getAllEntities()) if (!entity.isRemoved()) entity.tick();
    }

    @Override
    public void broadcastEntityEvent(Entity entity, byte event) { chunkSource.broadcastEntityEvent(entity, event); }

    @Override
    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) { playedSounds.add(sound); }

    /**
     * Does nothing here; Minecraft writes the level's chunks and saved data.
     */
    public void save(@Nullable ProgressListener progressListener, boolean flush, boolean skipSave) {}
}
