// Stand-in for NeoForge's AttachmentSyncHandler: only what Echoes of Avalon calls.
package net.neoforged.neoforge.attachment;

import net.minecraft.network.RegistryFriendlyByteBuf;
import org.jspecify.annotations.Nullable;

public interface AttachmentSyncHandler<T> {
    void write(RegistryFriendlyByteBuf buffer, T attachment, boolean initialSync);

    @Nullable T read(IAttachmentHolder holder, RegistryFriendlyByteBuf buffer, @Nullable T previousValue);
}
