// Stand-in for Minecraft's SyncedDataHolder: only what Echoes of Avalon calls.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
