package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sent by the client to the server to request a separate off hand swing of this player.
 * The packet carries no data.
 */
public class ServerDestinedSeparateSwingOffHandPacket extends PacketBase {

	public static final CustomPacketPayload.Type<ServerDestinedSeparateSwingOffHandPacket> TYPE = new CustomPacketPayload.Type<>(EchoesOfAvalon.id("server/separate_off_hand_swing"));
	/**
	 * Decoding goes through the private buffer constructor; outgoing packets use the public
	 * no-argument one.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ServerDestinedSeparateSwingOffHandPacket> CODEC = createCodec(ServerDestinedSeparateSwingOffHandPacket::new);

	private ServerDestinedSeparateSwingOffHandPacket(RegistryFriendlyByteBuf buf) {
		super(buf);
	}

	public ServerDestinedSeparateSwingOffHandPacket() {}

	@Override
	public CustomPacketPayload.Type<ServerDestinedSeparateSwingOffHandPacket> type() {
		return TYPE;
	}

	@Override
	protected void write(RegistryFriendlyByteBuf buf) {}
}
