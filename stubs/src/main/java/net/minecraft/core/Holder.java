// Stand-in for Minecraft's Holder: only what Echoes of Avalon calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public interface Holder<T> {
    T value();

    /**
     * A direct holder can match a tag here; in Minecraft it never does.
     */
    @SuppressWarnings("unchecked")
    default boolean is(TagKey<T> tag) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(tag.registry().identifier());
        return registry != null && registry.get(tag).map(set -> set.contains(this)).orElse(false);
    }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    final class Reference<T> implements Holder<T> {
        private @Nullable ResourceKey<T> key;
        private final T value;

        Reference(T value) { this.value = value; }

        void bindKey(ResourceKey<T> key) { this.key = key; }

        public boolean isBound() { return key != null; }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Unregistered holder of " + value);
            return key;
        }

        @Override
        public T value() { return value; }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
