// Stand-in for NeoForge's IAttachmentHolder: only what Echoes of Avalon calls.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
    default <T> T getData(AttachmentType<T> type) { return type.getOrCreate(this); }
}
