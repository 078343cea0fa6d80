/*
 * Sends an NPC dialogue action to the client, tagged with the NPC's entity id. The payload is a
 * VarInt entity id followed by the action's own encoding from NPCDialogueAction.write. The client
 * handler uses the id to look up the entity and to check that it owns the open dialogue screen.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientDestinedNPCDialogueActionPacket extends PacketBase {
    public static final Type<ClientDestinedNPCDialogueActionPacket> TYPE = new Type<>(EchoesOfAvalon.id("client/npc_dialogue"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientDestinedNPCDialogueActionPacket> CODEC = createCodec(
            ClientDestinedNPCDialogueActionPacket::new
    );

    public final int entityId;
    public final NPCDialogueAction action;

    private ClientDestinedNPCDialogueActionPacket(final RegistryFriendlyByteBuf buffer) {
        super(buffer);

        this.entityId = buffer.readVarInt();
        // NPCDialogueAction.read consumes the bytes that action.write produced, and throws
        // IllegalStateException on an unknown id or a bad key length.
        this.action   = NPCDialogueAction.read(buffer);
    }

    public ClientDestinedNPCDialogueActionPacket(final int entityId, final NPCDialogueAction action) {
        this.entityId = entityId;
        this.action   = action;
    }

    public CustomPacketPayload.Type<ClientDestinedNPCDialogueActionPacket> type() {
        return TYPE;
    }

    @Override
    protected void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.entityId);
        this.action.write(buffer);
    }
}
