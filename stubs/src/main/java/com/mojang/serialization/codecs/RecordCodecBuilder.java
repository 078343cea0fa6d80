// Stand-in for DataFixerUpper's RecordCodecBuilder: only what Echoes of Avalon calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    public static final class Instance<O> {
        /**
         * Only groups of two and three fields exist here, whereas DataFixerUpper offers groups of
         * up to sixteen.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<F1, F2, R> function) {
            return record(List.of(f1, f2), values -> function.apply((F1) values[0], (F2) values[1]));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<F1, F2, F3, R> function) {
            return record(List.of(f1, f2, f3), values -> function.apply((F1) values[0], (F2) values[1], (F3) values[2]));
        }
    }

    // The built record is its own value: encoding reads each field through its getter, decoding builds it from the fields.
    @SuppressWarnings("unchecked")
    private static <O, R> RecordCodecBuilder<O, R> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], R> constructor) {
        MapCodec<R> codec = new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> into) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<Map<String, T>> result = encodeField(field, (O) value, ops, into);
                    // Encoding stops at the first failing field here, whereas DataFixerUpper's
                    // RecordBuilder goes on and collects the errors of every field.
                    if (result.isError()) return result;
                }
                return DataResult.success(into);
            }

            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> map) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> result = fields.get(i).codec.decode(ops, map);
                    // Decoding returns only the first failing field's message here, whereas
                    // DataFixerUpper decodes every field and joins all their errors.
                    if (result.isError()) return result.map(v -> null);
                    values[i] = result.getOrThrow();
                }
                try {
                    return DataResult.success(constructor.apply(values));
                } catch (RuntimeException e) {
                    return DataResult.error(e::getMessage);
                }
            }
        };
        return new RecordCodecBuilder<>(o -> (R) o, codec);
    }

    private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> field, O value, DynamicOps<T> ops, Map<String, T> into) {
        return field.codec.encode(field.getter.apply(value), ops, into);
    }
}
