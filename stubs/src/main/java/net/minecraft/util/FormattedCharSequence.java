// Stand-in for Minecraft's FormattedCharSequence: only what Echoes of Avalon calls.
package net.minecraft.util;

import net.minecraft.network.chat.FormattedText;

public record FormattedCharSequence(FormattedText text) {
}
