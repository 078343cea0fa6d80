// Stand-in for Minecraft's SynchedEntityData: only what Echoes of Avalon calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
    private final SyncedDataHolder holder;
    private final Map<Integer, DataItem<?>> items;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, DataItem<?>> items) {
        this.holder = holder;
        this.items = items;
    }

    /**
     * No upper limit is checked here; Minecraft throws once an id goes past 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID_BY_CLASS.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_ID_BY_CLASS.put(owner, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + holder);
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (Objects.equals(item.value, value)) return;
        item.value = value;
        item.dirty = true;
        dirty = true;
        holder.onSyncedDataUpdated(accessor);
    }

    public boolean isDirty() { return dirty; }

    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> values = new ArrayList<>();
        // Gives an empty list when nothing changed, where Minecraft's packDirty returns null.
        if (!dirty) return values;
        for (DataItem<?> item : items.values()) {
            if (item.dirty) {
                item.dirty = false;
                values.add(item.pack());
            }
        }
        dirty = false;
        return values;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        // Gives an empty list when every value is at its default, where Minecraft returns null.
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : items.values()) if (!Objects.equals(item.value, item.initialValue)) values.add(item.pack());
        return values;
    }

    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) assign(value);
    }

    /**
     * Incoming values are not checked against the accessor's serializer here; Minecraft throws on
     * a mismatch.
     */
    private <T> void assign(DataValue<T> value) {
        DataItem<T> item = item(value.accessor());
        item.value = value.value();
        holder.onSyncedDataUpdated(value.accessor());
    }

    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
    }

    private static final class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private final T initialValue;
        private T value;
        private boolean dirty;

        private DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        private DataValue<T> pack() { return new DataValue<>(accessor, value); }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, DataItem<?>> items = new TreeMap<>();

        public Builder(SyncedDataHolder holder) { this.holder = holder; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(holder, items); }
    }
}
