// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what Echoes of Avalon calls.
package net.minecraft.server.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Both send methods only append to these queues, while Minecraft writes packets to the connection.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final Queue<CustomPacketPayload> sentPayloads = new ArrayDeque<>();
    public final Queue<Component> sentOverlayMessages = new ArrayDeque<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(CustomPacketPayload payload) { sentPayloads.add(payload); }
    public void sendOverlayMessage(Component message) { sentOverlayMessages.add(message); }
}
