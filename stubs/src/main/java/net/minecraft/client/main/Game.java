// Stand-in for Minecraft's single player game: an integrated server with a flat Overworld and one player, and the client beside it.
package net.minecraft.client.main;

import io.netty.buffer.Unpooled;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PlayerDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WritableLevelData;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Game {
    public static final DimensionType FLAT = new DimensionType(-64, 384, 65, 63);

    public final MinecraftServer server = new MinecraftServer(new PlayerDataStorage(new File("playerdata")));
    public final ServerLevel overworld;
    public final Commands commands = new Commands();
    public final ServerPlayer player;
    public final Minecraft minecraft = Minecraft.getInstance();
    public final ClientLevel clientLevel;
    public final LocalPlayer localPlayer;
    public final List<String> messages = new ArrayList<>();
    private final Queue<CustomPacketPayload> toServer = new ArrayDeque<>();
    private final Map<Integer, ItemStack> lastSentSlots = new HashMap<>();
    private boolean echo;

    /** Loads the mods (once a run), then creates the world and logs the operator player in. */
    public static Game start(String playerName) {
        ModLoader.loadMods();
        return new Game(playerName);
    }

    private Game(String playerName) {
        overworld = new ServerLevel(server, Runnable::run, new LevelStorageSource.LevelStorageAccess(Path.of("world")), new ServerLevelData(),
                Level.OVERWORLD, new LevelStem(FLAT), false, 0L, List.of(), true);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), new CommandBuildContext()));
        player = new ServerPlayer(server, overworld, playerName, 4);
        player.snapTo(0.5, FLAT.groundHeight(), 0.5, 0, 0);
        overworld.addNewPlayer(player);
        server.getPlayerList().addPlayer(player);
        clientLevel = new ClientLevel(new WritableLevelData(), Level.OVERWORLD, RegistryAccess.BUILT_IN, FLAT, false, 0L);
        localPlayer = new LocalPlayer(clientLevel, playerName, new ClientPacketListener(toServer::add));
        localPlayer.setId(player.getId());
        localPlayer.setPermissionLevel(4);
        clientLevel.addFreshEntity(localPlayer);
        minecraft.player = localPlayer;
        minecraft.gameMode = new MultiPlayerGameMode(GameType.SURVIVAL);
        minecraft.setLevel(clientLevel);
        minecraft.setScreen(null);
        player.containerMenu.setSynchronizer(this::syncInventory);
        syncInventory();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        sync();
    }

    public void setEcho(boolean echo) { this.echo = echo; }

    /** What the player types in chat: a command when it starts with '/'. */
    public void chat(String line) {
        if (!line.startsWith("/")) {
            receive(Component.literal("<" + player.getName().getString() + "> " + line));
            return;
        }
        runCommand(line, 4);
    }

    public void chatWithoutOperatorRights(String command) { runCommand(command, 0); }

    private void runCommand(String command, int permissionLevel) {
        try {
            commands.performPrefixedCommand(new CommandSourceStack(this::receive, player.position(), (ServerLevel) player.level(), permissionLevel, player), command);
        } catch (RuntimeException e) {
            receive(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    /** One game tick: the server, then what crosses to the client, then the client. */
    public void tick() {
        // Server and client take turns on one thread here, whereas Minecraft's integrated server
        // ticks on its own thread.
        server.tickServer(() -> true);
        sync();
        minecraft.tick();
        for (Entity entity : clientLevel.getAllEntities()) entity.tick();
        sync();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private void receive(Component message) {
        messages.add(message.getString());
        if (echo) System.out.println(message.getString());
    }

    /** Delivers packets both ways, and brings the client's copies of the server's entities up to date. */
    private void sync() {
        // only this player has a client here; other players keep in their connection what they were sent
        for (CustomPacketPayload payload; (payload = player.connection.sentPayloads.poll()) != null; ) deliver(payload, localPlayer, false);
        for (Component message; (message = player.connection.sentOverlayMessages.poll()) != null; ) receive(message);
        for (CustomPacketPayload payload; (payload = toServer.poll()) != null; ) deliver(payload, player, true);
        // Every server entity gets a client copy, snapped to the server's exact position each
        // sync; Minecraft tracks only entities in range and interpolates their movement.
        for (Entity entity : overworld.getAllEntities()) {
            Entity copy = clientLevel.getEntity(entity.getId());
            if (copy == null) {
                copy = entity.getType().create(clientLevel, EntitySpawnReason.LOAD);
                if (copy == null) continue;
                copy.setId(entity.getId());
                copy.setUUID(entity.getUUID());
                copy.getEntityData().assignValues(entity.getEntityData().getNonDefaultValues());
                if (copy instanceof LivingEntity living && entity instanceof LivingEntity source) living.yBodyRot = living.yHeadRot = source.yHeadRot; // as the add-entity packet does
                clientLevel.addFreshEntity(copy);
            }
            copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            copy.getEntityData().assignValues(entity.getEntityData().packDirty());
        }
        for (Entity copy : clientLevel.getAllEntities()) {
            if (overworld.getEntity(copy.getId()) == null) copy.discard();
        }
        for (ServerChunkCache.EntityEvent event; (event = overworld.getChunkSource().entityEvents.poll()) != null; ) {
            Entity copy = clientLevel.getEntity(event.entityId());
            if (copy != null) copy.handleEntityEvent(event.event());
        }
    }

    // What the server's inventory menu broadcasts: the client's copy of the player's inventory follows the server's.
    private void syncInventory() {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            ItemStack sent = lastSentSlots.get(i);
            if (sent != null && sent.getCount() == stack.getCount() && ItemStack.isSameItemSameComponents(sent, stack)) continue;
            lastSentSlots.put(i, stack.copy());
            localPlayer.getInventory().setItem(i, stack.copy());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void deliver(T payload, Player receiver, boolean toServer) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) ModLoader.payload(payload.type());
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec();
        // The payload makes an in-memory round trip through its codec, with no connection,
        // compression or packet size limit in between.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN);
        codec.encode(buffer, payload);
        T received = codec.decode(buffer);
        IPayloadHandler<T> handler = toServer ? registration.handler() : (IPayloadHandler<T>) ModLoader.clientHandler(payload.type());
        handler.handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
        });
    }
}
