package fenmerex.echoes_of_avalon.network.codec;

import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.codec.StreamDecoder;

/**
 * Lays out the actual conversion methods of a {@link StreamCodec} into the argument list unlike the original in vanilla code
 * which are set up on structure definitions themselves. <br>
 * This gives a lot more context on what the encoder/decoder is doing for a given parameter since you can see which encoder/decoder is run
 * for that given field. <br>
 * <br>
 * However, you will never see the getter used in the encoder nor set used in the decoder since there exists no further context other than what is given to the codec's constructors.
 */
public final class SmarterLaidOutStreamCodec {
    private SmarterLaidOutStreamCodec() {}

    /**
     * Compose a {@link StreamCodec} out of encoder/decoder logic.
     * @param encoder the logic for the encoding step
     * @param decoder the logic for the decoding step
     * @return a new {@link StreamCodec} that acts on the given encode/decode logic
     */
    public static <B, V> StreamCodec<B, V> of(final BiConsumer<V, B> encoder, final StreamDecoder<B, V> decoder) {
        // The encoder takes the value first and the buffer second, the reverse of
        // StreamCodec.encode. This lets an instance method reference such as PacketBase::write be
        // passed without a wrapper.
        return new StreamCodec<>() {
            public V decode(final B input) {
                return decoder.decode(input);
            }

            public void encode(final B output, final V value) {
                // The arguments are swapped back here to match the encoder's value-first order.
                encoder.accept(value, output);
            }
        };
    }
}
