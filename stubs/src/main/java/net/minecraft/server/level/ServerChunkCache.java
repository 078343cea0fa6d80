// Stand-in for Minecraft's ServerChunkCache: only what Echoes of Avalon calls.
package net.minecraft.server.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final ServerLevel level;
    private final List<Ticket> tickets = new ArrayList<>();
    private long ticks;
    public final Queue<EntityEvent> entityEvents = new ArrayDeque<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.removeIf(ticket -> ticket.type() == type && ticket.pos().equals(pos));
        tickets.add(new Ticket(type, pos, radius, type.timeout() > 0 ? ticks + type.timeout() : Long.MAX_VALUE));
    }

    public List<Ticket> getTickets() { return Collections.unmodifiableList(tickets); }

    public void tick() {
        ticks++;
        tickets.removeIf(ticket -> ticket.expiresAt() <= ticks);
    }

    public void sendToTrackingPlayers(Entity entity, CustomPacketPayload payload) {
        // Sends to every player of the level except the entity, whatever the distance; Minecraft
        // sends only to players tracking it.
        for (ServerPlayer player : level.players()) if (player != entity) player.connection.send(payload);
    }

    public void sendToTrackingPlayersAndSelf(Entity entity, CustomPacketPayload payload) {
        sendToTrackingPlayers(entity, payload);
        if (entity instanceof ServerPlayer player) player.connection.send(payload);
    }

    /**
     * Events are only queued in entityEvents; Minecraft sends them to tracking players as packets.
     */
    public void broadcastEntityEvent(Entity entity, byte event) { entityEvents.add(new EntityEvent(entity.getId(), event)); }

    public record EntityEvent(int entityId, byte event) {}

    public record Ticket(TicketType type, ChunkPos pos, int radius, long expiresAt) {}
}
