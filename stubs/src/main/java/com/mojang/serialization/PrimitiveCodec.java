// Stand-in for DataFixerUpper's PrimitiveCodec: only what Echoes of Avalon calls.
package com.mojang.serialization;

import java.util.function.Function;

abstract class PrimitiveCodec<A> implements Codec<A> {
    private final Function<Number, A> fromNumber;

    PrimitiveCodec(Function<Number, A> fromNumber) { this.fromNumber = fromNumber; }

    abstract <T> T write(DynamicOps<T> ops, A value);

    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success(write(ops, value)); }

    /**
     * Every input is read as a number here, whereas in DataFixerUpper each primitive codec reads
     * its own kind of value.
     */
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(fromNumber); }
}
