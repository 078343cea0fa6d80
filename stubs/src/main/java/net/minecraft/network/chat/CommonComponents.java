// Stand-in for Minecraft's CommonComponents: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();

    private CommonComponents() {}

    public static MutableComponent space() { return Component.literal(" "); }
}
