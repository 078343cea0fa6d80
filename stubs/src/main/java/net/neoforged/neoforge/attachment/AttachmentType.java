// Stand-in for NeoForge's AttachmentType: only what Echoes of Avalon calls.
package net.neoforged.neoforge.attachment;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import org.jspecify.annotations.Nullable;

public final class AttachmentType<T> {
    private final Function<IAttachmentHolder, T> factory;
    private final @Nullable AttachmentSyncHandler<T> syncHandler;
    /**
     * Values live in this weak map keyed by holder, so equal holders share one value; NeoForge
     * stores attachment data on each holder.
     */
    private final Map<IAttachmentHolder, T> values = new WeakHashMap<>();

    private AttachmentType(Function<IAttachmentHolder, T> factory, @Nullable AttachmentSyncHandler<T> syncHandler) {
        this.factory = factory;
        this.syncHandler = syncHandler;
    }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> factory) { return new Builder<>(factory); }

    public synchronized T getOrCreate(IAttachmentHolder holder) { return values.computeIfAbsent(holder, factory); }

    public @Nullable AttachmentSyncHandler<T> syncHandler() { return syncHandler; }

    public static final class Builder<T> {
        private final Function<IAttachmentHolder, T> factory;
        private @Nullable AttachmentSyncHandler<T> syncHandler;

        private Builder(Function<IAttachmentHolder, T> factory) { this.factory = factory; }

        public Builder<T> sync(AttachmentSyncHandler<T> handler) {
            this.syncHandler = handler;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(factory, syncHandler); }
    }
}
