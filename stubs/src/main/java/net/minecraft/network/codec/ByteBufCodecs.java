// Stand-in for Minecraft's ByteBufCodecs: only what Echoes of Avalon calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.network.VarInt;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    private ByteBufCodecs() {}

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((output, value) -> VarInt.write(output, toId.applyAsInt(value)), input -> byId.apply(VarInt.read(input)));
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((output, values) -> {
            // Oversized lists throw IllegalStateException here; Minecraft throws EncoderException
            // on write and DecoderException on read.
            if (values.size() > maxSize) throw new IllegalStateException("List too long: " + values.size() + " > " + maxSize);
            VarInt.write(output, values.size());
            for (V value : values) element.encode(output, value);
        }, input -> {
            int size = VarInt.read(input);
            if (size > maxSize) throw new IllegalStateException("List too long: " + size + " > " + maxSize);
            List<V> values = new ArrayList<>(size);
            for (int i = 0; i < size; i++) values.add(element.decode(input));
            return values;
        });
    }
}
