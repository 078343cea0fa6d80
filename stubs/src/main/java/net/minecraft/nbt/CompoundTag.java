// Stand-in for Minecraft's CompoundTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

public class CompoundTag implements Tag {
    final Map<String, Tag> entries = new LinkedHashMap<>();

    /**
     * Stores a null tag here, while Minecraft's CompoundTag.put throws on a null value.
     */
    public @Nullable Tag put(String key, Tag tag) { return entries.put(key, tag); }

    public @Nullable Tag get(String key) { return entries.get(key); }

    public void putLong(String key, long value) { entries.put(key, new LongTag(value)); }

    public ListTag getListOrEmpty(String key) { return entries.get(key) instanceof ListTag list ? list : new ListTag(0); }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = entries.get(key);
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && entries.equals(other.entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() { return entries.toString(); }
}
