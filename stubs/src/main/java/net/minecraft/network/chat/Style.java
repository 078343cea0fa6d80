// Stand-in for Minecraft's Style: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final @Nullable ChatFormatting color;

    private Style(@Nullable ChatFormatting color) { this.color = color; }

    public @Nullable ChatFormatting getColor() { return color; }

    public Style withColor(ChatFormatting color) { return new Style(color); }

    /**
     * Any format, bold included, becomes the color here; Minecraft sets such formats as flags.
     */
    public Style applyLegacyFormat(ChatFormatting format) { return withColor(format); }

    @Override
    public boolean equals(Object o) { return o instanceof Style other && Objects.equals(color, other.color); }

    @Override
    public int hashCode() { return Objects.hashCode(color); }
}
