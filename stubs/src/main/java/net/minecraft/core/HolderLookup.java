// Stand-in for Minecraft's HolderLookup: only what Echoes of Avalon calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return this.<T>lookupOrThrow(key.registryKey()).get(key); }

        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return this.<T>lookupOrThrow(tag.registry()).getOrThrow(tag); }
    }
}
