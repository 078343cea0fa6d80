// Stand-in for Minecraft's SharedConstants: only what Echoes of Avalon calls.
package net.minecraft;

public final class SharedConstants {
    /**
     * Fixed false here; Minecraft sets it at startup.
     */
    public static final boolean IS_RUNNING_IN_IDE = false;
    public static final boolean DEBUG_STRUCTURE_EDIT_MODE = false;

    private SharedConstants() {}
}
