// Stand-in for Minecraft's DataComponentMap: only what Echoes of Avalon calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.jspecify.annotations.Nullable;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) { this.values = values; }

    public static Builder builder() { return new Builder(); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    public Set<DataComponentType<?>> keySet() { return values.keySet(); }

    @Override
    public String toString() { return values.toString(); }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) values.remove(type);
            else values.put(type, value);
            return this;
        }

        public DataComponentMap build() { return new DataComponentMap(Collections.unmodifiableMap(new LinkedHashMap<>(values))); }
    }
}
