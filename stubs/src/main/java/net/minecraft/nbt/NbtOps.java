// Stand-in for Minecraft's NbtOps: only what Echoes of Avalon calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    public Tag createInt(int value) { return new IntTag(value); }
    public Tag createLong(long value) { return new LongTag(value); }
    public Tag createFloat(float value) { return new FloatTag(value); }
    public Tag createDouble(double value) { return new DoubleTag(value); }
    public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    public Tag createString(String value) { return new StringTag(value); }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag(values.size());
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        tag.entries.putAll(entries);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(new ArrayList<>(list)) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag tag ? DataResult.success(new LinkedHashMap<>(tag.entries)) : DataResult.error(() -> "Not a compound: " + input);
    }
}
