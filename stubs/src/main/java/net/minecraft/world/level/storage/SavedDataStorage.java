// Stand-in for Minecraft's SavedDataStorage: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

// Holds one saved-data object per type id.
public class SavedDataStorage {
    private final Map<Identifier, SavedData> cache = new HashMap<>();

    /**
     * Only looks in memory; Minecraft's storage also tries to load the data from the world's save
     * files.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> @Nullable T get(SavedDataType<T> type) { return (T) cache.get(type.id()); }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type.id(), data); }
}
