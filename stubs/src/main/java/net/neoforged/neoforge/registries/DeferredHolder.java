// Stand-in for NeoForge's DeferredHolder: only what Echoes of Avalon calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceKey<R> key;
    private @Nullable T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        this.registryKey = registryKey;
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, ResourceKey.create(registryKey, id));
    }

    public Identifier getId() { return key.identifier(); }

    public ResourceKey<R> getKey() { return key; }

    public boolean isBound() {
        bind();
        return value != null;
    }

    @Override
    public T value() {
        // An unbound value throws IllegalStateException here; NeoForge throws NullPointerException
        // for an unbound value.
        bind();
        if (value == null) throw new IllegalStateException("Registry object " + key + " is not registered yet");
        return value;
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        if (value != null) return;
        Registry<?> registry = NeoForgeRegistries.lookup(registryKey);
        if (registry != null) value = (T) registry.getValue(key.identifier());
    }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
