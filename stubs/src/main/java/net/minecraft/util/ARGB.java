// Stand-in for Minecraft's ARGB: only what Echoes of Avalon calls.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    public static int multiplyAlpha(int color, float factor) {
        return channel((color >>> 24) / 255.0F * factor) << 24 | color & 0xFFFFFF;
    }

    /**
     * Rounds and clamps; Minecraft's colorFromFloat floors without clamping.
     */
    private static int channel(float value) { return Math.round(Math.clamp(value, 0.0F, 1.0F) * 255.0F); }
}
