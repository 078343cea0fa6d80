// Stand-in for Minecraft's Font: only what Echoes of Avalon calls.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(this::width);

    /**
     * Every code point is 6 wide here; real fonts measure each glyph.
     */
    public int width(String text) { return CHAR_WIDTH * text.codePointCount(0, text.length()); }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(plain(text)); }

    public StringSplitter getSplitter() { return splitter; }

    public static String plain(FormattedCharSequence text) { return text.text().getString(); }
}
