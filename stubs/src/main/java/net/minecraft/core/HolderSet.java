// Stand-in for Minecraft's HolderSet: only what Echoes of Avalon calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default boolean contains(Holder<T> holder) { return contents().stream().anyMatch(h -> h.value() == holder.value()); }

    @Override
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }

    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * An unbound tag reads as empty here, whereas Minecraft throws when an unbound named set
         * is read.
         */
        private List<Holder<T>> contents = List.of();

        Named(TagKey<T> key) { this.key = key; }

        void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

        public TagKey<T> key() { return key; }

        @Override
        public List<Holder<T>> contents() { return contents; }

        @Override
        public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
