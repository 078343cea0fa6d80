/*
 * Carries a player's combo state to the client as two VarInts, count then time, which
 * EchoesOfAvalonClientPacketHandler.handleComboSync hands to the local player. The decoding
 * constructor and write must keep the same field order, because the buffer holds no field tags.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientDestinedComboSyncPacket extends PacketBase {
    public static final Type<ClientDestinedComboSyncPacket> TYPE = new Type<>(EchoesOfAvalon.id("client/sync_combo"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientDestinedComboSyncPacket> CODEC = createCodec(
            ClientDestinedComboSyncPacket::new
    );

    public final int count;
    public final int time;

    private ClientDestinedComboSyncPacket(final RegistryFriendlyByteBuf buffer) {
        super(buffer);

        // PacketBase's buffer constructor reads nothing, so count is the first value in the
        // payload.
        this.count = buffer.readVarInt();
        this.time  = buffer.readVarInt();
    }

    public ClientDestinedComboSyncPacket(final int count, final int time) {
        this.count = count;
        this.time  = time;
    }

    public CustomPacketPayload.Type<ClientDestinedComboSyncPacket> type() {
        return TYPE;
    }

    @Override
    protected void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.count);
        buffer.writeVarInt(this.time);
    }
}
