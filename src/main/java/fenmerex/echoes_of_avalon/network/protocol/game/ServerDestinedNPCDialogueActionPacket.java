/*
 * Carries a dialogue action from the client to the server, addressed to the NPC by entity id. The
 * wire layout matches the client-bound dialogue packet: a VarInt entity id followed by
 * NPCDialogueAction's encoding. EchoesOfAvalonServerPacketHandler then accepts only CLOSE and
 * CHOOSE, and only when the NPC's current target is the sender.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerDestinedNPCDialogueActionPacket extends PacketBase {
    public static final Type<ServerDestinedNPCDialogueActionPacket> TYPE = new Type<>(EchoesOfAvalon.id("server/npc_dialogue"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerDestinedNPCDialogueActionPacket> CODEC = createCodec(
            ServerDestinedNPCDialogueActionPacket::new
    );

    public final int entityId;
    public final NPCDialogueAction action;

    private ServerDestinedNPCDialogueActionPacket(final RegistryFriendlyByteBuf buffer) {
        super(buffer);

        this.entityId = buffer.readVarInt();
        // An unknown action id or a malformed key length makes decoding throw
        // IllegalStateException.
        this.action   = NPCDialogueAction.read(buffer);
    }

    public ServerDestinedNPCDialogueActionPacket(final int entityId, final NPCDialogueAction action) {
        this.entityId = entityId;
        this.action   = action;
    }

    public CustomPacketPayload.Type<ServerDestinedNPCDialogueActionPacket> type() {
        return TYPE;
    }

    @Override
    protected void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.entityId);
        this.action.write(buffer);
    }
}
