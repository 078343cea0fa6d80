// Stand-in for Minecraft's ExtraCodecs: only what Echoes of Avalon calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static Codec<Integer> intRange(int min, int max) { return inRange(Codec.INT, min, max); }

    public static Codec<Float> floatRange(float min, float max) { return inRange(Codec.FLOAT, min, max); }

    private static <N extends Number & Comparable<N>> Codec<N> inRange(Codec<N> codec, N min, N max) {
        // Only decoding is range-checked here; Minecraft also checks on encode.
        return codec.comapFlatMap(value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"), value -> value);
    }
}
