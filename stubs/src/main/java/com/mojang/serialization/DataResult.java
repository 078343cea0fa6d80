// Stand-in for DataFixerUpper's DataResult: only what Echoes of Avalon calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Here the message is built as soon as the error is made, whereas DataFixerUpper keeps the
 * supplier and builds the message only when asked.
 */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) { this.value = value; this.error = error; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isError() { return error != null; }

    public Optional<R> result() { return isError() ? Optional.empty() : Optional.ofNullable(value); }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(error);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isError() ? new DataResult<>(null, error) : success(function.apply(value));
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return isError() ? new DataResult<>(null, error) : function.apply(value);
    }

    @Override
    public String toString() { return isError() ? "DataResult.Error[" + error + "]" : "DataResult.Success[" + value + "]"; }
}
