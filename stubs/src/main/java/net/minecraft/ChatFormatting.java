// Stand-in for Minecraft's ChatFormatting: only what Echoes of Avalon calls.
package net.minecraft;

/**
 * Only four of Minecraft's colours; no formatting codes.
 */
public enum ChatFormatting {
    DARK_GREEN(0x00AA00),
    GRAY(0xAAAAAA),
    RED(0xFF5555),
    YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
