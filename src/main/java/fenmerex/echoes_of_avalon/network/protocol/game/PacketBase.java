package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.network.codec.SmarterLaidOutStreamCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Denotes some "base" functionality that all sent packets share.
 * <p>
 * This base functionality includes simplified creation of the {@link StreamCodec} codec used to encode/decode packet info
 * and the required {@link PacketBase#write(RegistryFriendlyByteBuf) write(RegistryFriendlyByteBuf)} method
 * that writes out the info to a given buffer that said {@link StreamCodec} requires.
 */
public abstract class PacketBase implements CustomPacketPayload {
    // Received
    protected PacketBase(final RegistryFriendlyByteBuf unused) {}
    // Sent
    public PacketBase() {}

    /**
     * Write out all necessary data to the given {@code buffer}.
     * @param buffer the buffer to write data to
     */
    protected abstract void write(final RegistryFriendlyByteBuf buffer);

    /**
     * Decoding calls the packet's buffer constructor, which must read fields in exactly the order
     * its write override emits them. Encoding dispatches to that override.
     */
    protected static <T extends PacketBase> StreamCodec<RegistryFriendlyByteBuf, T> createCodec(final StreamDecoder<RegistryFriendlyByteBuf, T> ctor) {
        // The value-first encoder order lets PacketBase::write be used directly as the encoder.
        return SmarterLaidOutStreamCodec.of(
                PacketBase::write,
                ctor
        );
    }
}
