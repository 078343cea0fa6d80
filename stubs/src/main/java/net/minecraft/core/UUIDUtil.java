// Stand-in for Minecraft's UUIDUtil: only what Echoes of Avalon calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

public final class UUIDUtil {
    /**
     * Encodes the UUID as its text form, while Minecraft's CODEC writes it as an array of four
     * ints.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.comapFlatMap(UUIDUtil::parse, UUID::toString);

    private UUIDUtil() {}

    private static DataResult<UUID> parse(String text) {
        try {
            return DataResult.success(UUID.fromString(text));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + text + ": " + e.getMessage());
        }
    }
}
