// Stand-in for Minecraft's ClientPacketListener: only what Echoes of Avalon calls.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final Consumer<CustomPacketPayload> toServer;

    public ClientPacketListener(Consumer<CustomPacketPayload> toServer) { this.toServer = toServer; }

    /**
     * Hands the payload to the consumer; nothing goes over a network.
     */
    public void send(CustomPacketPayload payload) { toServer.accept(payload); }
}
