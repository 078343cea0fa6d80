// Stand-in for Minecraft's AbstractContainerMenu: only what Echoes of Avalon calls.
package net.minecraft.world.inventory;

import org.jspecify.annotations.Nullable;

public class AbstractContainerMenu {
    private @Nullable Runnable synchronizer;

    public void setSynchronizer(@Nullable Runnable synchronizer) { this.synchronizer = synchronizer; }

    /**
     * Only runs the callback; Minecraft's compares slots and sends changes.
     */
    public void broadcastChanges() {
        if (synchronizer != null) synchronizer.run();
    }
}
