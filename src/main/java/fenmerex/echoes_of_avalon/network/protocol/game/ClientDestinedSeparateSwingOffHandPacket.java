/*
 * Tells the client that an entity swung its off hand, identifying it only by its entity id written
 * as one VarInt. The client handler looks that id up in the local level and does nothing if the
 * entity is absent or is not a SeparateOffHandSwingingEntity.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;

public class ClientDestinedSeparateSwingOffHandPacket extends PacketBase {
    public static final Type<ClientDestinedSeparateSwingOffHandPacket> TYPE = new Type<>(EchoesOfAvalon.id("client/separate_off_hand_swing"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientDestinedSeparateSwingOffHandPacket> CODEC = createCodec(
            ClientDestinedSeparateSwingOffHandPacket::new
    );

    public final int entityId;

    private ClientDestinedSeparateSwingOffHandPacket(final RegistryFriendlyByteBuf buffer) {
        super(buffer);

        this.entityId = buffer.readVarInt();
    }

    /**
     * Keeps only the numeric id; the receiver resolves it against its own player's level.
     */
    public ClientDestinedSeparateSwingOffHandPacket(final Entity entity) {
        this.entityId = entity.getId();
    }

    public CustomPacketPayload.Type<ClientDestinedSeparateSwingOffHandPacket> type() {
        return TYPE;
    }

    @Override
    protected void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.entityId);
    }
}
