// Stand-in for DataFixerUpper's Codec: only what Echoes of Avalon calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new PrimitiveCodec<>(Number::intValue) { <T> T write(DynamicOps<T> ops, Integer v) { return ops.createInt(v); } };
    Codec<Long> LONG = new PrimitiveCodec<>(Number::longValue) { <T> T write(DynamicOps<T> ops, Long v) { return ops.createLong(v); } };
    Codec<Float> FLOAT = new PrimitiveCodec<>(Number::floatValue) { <T> T write(DynamicOps<T> ops, Float v) { return ops.createFloat(v); } };
    Codec<Double> DOUBLE = new PrimitiveCodec<>(Number::doubleValue) { <T> T write(DynamicOps<T> ops, Double v) { return ops.createDouble(v); } };
    Codec<Boolean> BOOL = new PrimitiveCodec<>(n -> n.intValue() != 0) { <T> T write(DynamicOps<T> ops, Boolean v) { return ops.createBoolean(v); } };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) { return self.encodeStart(ops, from.apply(value)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(to); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default Codec<List<A>> listOf() { return sizeLimitedListOf(Integer.MAX_VALUE); }

    default Codec<List<A>> sizeLimitedListOf(int maxSize) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> values) {
                if (values.size() > maxSize) return DataResult.error(() -> "List too long: " + values.size() + " > " + maxSize);
                List<T> out = new ArrayList<>(values.size());
                for (A value : values) {
                    DataResult<T> element = self.encodeStart(ops, value);
                    // Returns the first element's error at once, whereas DataFixerUpper's list
                    // codec goes on through every element and keeps a partial result.
                    if (element.isError()) return element;
                    out.add(element.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    if (elements.size() > maxSize) return DataResult.error(() -> "List too long: " + elements.size() + " > " + maxSize);
                    List<A> out = new ArrayList<>(elements.size());
                    for (T element : elements) {
                        DataResult<A> value = self.parse(ops, element);
                        // The first bad element ends parsing with no partial list. DataFixerUpper
                        // parses every element and keeps those that succeed as a partial result.
                        if (value.isError()) return value.map(v -> null);
                        out.add(value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) { return optionalField(name, null); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return optionalField(name, Objects.requireNonNull(defaultValue)); }

    private MapCodec<A> optionalField(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> into) {
                if (defaultValue != null && defaultValue.equals(value)) return DataResult.success(into);
                return self.encodeStart(ops, value).map(encoded -> { into.put(name, encoded); return into; });
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) {
                T input = map.get(name);
                if (input == null) return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + map);
                return self.parse(ops, input);
            }
        };
    }
}
