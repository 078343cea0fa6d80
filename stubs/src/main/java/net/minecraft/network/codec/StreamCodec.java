// Stand-in for Minecraft's StreamCodec: only what Echoes of Avalon calls.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B input) { return decoder.decode(input); }

            public void encode(B output, V value) { encoder.encode(output, value); }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((output, given) -> {
            if (!given.equals(value)) throw new IllegalStateException("Can't encode '" + given + "', expected '" + value + "'");
        }, input -> value);
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                      BiFunction<T1, T2, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
            codec2.encode(output, getter2.apply(value));
        }, input -> factory.apply(codec1.decode(input), codec2.decode(input)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                          StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                          StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
                                                          Function3<T1, T2, T3, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
            codec2.encode(output, getter2.apply(value));
            codec3.encode(output, getter3.apply(value));
        }, input -> {
            T1 first = codec1.decode(input);
            T2 second = codec2.decode(input);
            return factory.apply(first, second, codec3.decode(input));
        });
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((output, value) -> self.encode(output, from.apply(value)), input -> to.apply(self.decode(input)));
    }

    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }
}
