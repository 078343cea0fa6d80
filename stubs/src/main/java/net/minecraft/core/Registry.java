// Stand-in for Minecraft's Registry: only what Echoes of Avalon calls.
package net.minecraft.core;

import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public interface Registry<T> extends HolderLookup<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Holder.Reference<T> createIntrusiveHolder(T value);

    void bindTag(TagKey<T> tag, List<Holder<T>> contents);

    @Nullable T getValue(Identifier id);

    @Nullable Identifier getKey(T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) { return registry.register(ResourceKey.create(registry.key(), id), value); }
}
