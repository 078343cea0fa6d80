// Stand-in for Minecraft's Mth: only what Echoes of Avalon calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2.0F;
    public static final float TWO_PI = PI * 2.0F;
    public static final float QUARTER_PI = PI / 4.0F;
    public static final float DEG_TO_RAD = PI / 180.0F;

    private Mth() {}

    /**
     * Exact Math.sin, and cos below uses Math.cos; Minecraft reads a precomputed sine table, so
     * its values differ slightly.
     */
    public static float sin(float angle) { return (float) Math.sin(angle); }

    public static float cos(float angle) { return (float) Math.cos(angle); }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static float clampedLerp(float delta, float start, float end) { return delta < 0.0F ? start : delta > 1.0F ? end : lerp(delta, start, end); }

    public static int floor(double value) { return (int) Math.floor(value); }

    public static int sign(double value) { return value == 0.0 ? 0 : value > 0.0 ? 1 : -1; }

    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static float randomBetween(RandomSource random, float min, float max) { return min + random.nextFloat() * (max - min); }

    public static int hsvToRgb(float hue, float saturation, float value) {
        float h = (hue - (float) Math.floor(hue)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float[] rgb = switch (sector) {
            case 0 -> new float[]{value, t, p};
            case 1 -> new float[]{q, value, p};
            case 2 -> new float[]{p, value, t};
            case 3 -> new float[]{p, q, value};
            case 4 -> new float[]{t, p, value};
            default -> new float[]{value, p, q};
        };
        return channel(rgb[0]) << 16 | channel(rgb[1]) << 8 | channel(rgb[2]);
    }

    /**
     * Rounds to nearest, where Minecraft's hsvToRgb truncates each channel, so a channel can
     * differ by one.
     */
    private static int channel(float value) { return clamp(Math.round(value * 255.0F), 0, 255); }
}
