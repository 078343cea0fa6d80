// Stand-in for Minecraft's MappedRegistry: only what Echoes of Avalon calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> existing = byId.get(entryKey.identifier());
        if (existing != null) {
            if (existing.value() == value) return existing;
            throw new IllegalStateException("Duplicate registration of " + entryKey + " in " + key);
        }
        Holder.Reference<T> reference = createIntrusiveHolder(value);
        if (reference.isBound()) throw new IllegalStateException(value + " is already registered as " + reference.key());
        reference.bindKey(entryKey);
        byId.put(entryKey.identifier(), reference);
        return reference;
    }

    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) { return byValue.computeIfAbsent(value, Holder.Reference::new); }

    @Override
    public void bindTag(TagKey<T> tag, List<Holder<T>> contents) { get(tag).orElseThrow().bind(contents); }

    @Override
    public @Nullable T getValue(Identifier id) {
        Holder.Reference<T> reference = byId.get(id);
        return reference == null ? null : reference.value();
    }

    @Override
    public @Nullable Identifier getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null || !reference.isBound() ? null : reference.key().identifier();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) { return Optional.ofNullable(byId.get(entryKey.identifier())); }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(tags.computeIfAbsent(tag, HolderSet.Named::new)); }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.identifier() + "]"; }
}
