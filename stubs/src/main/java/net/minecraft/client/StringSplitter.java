// Stand-in for Minecraft's StringSplitter: only what Echoes of Avalon calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final ToIntFunction<String> widthOf;

    public StringSplitter(ToIntFunction<String> widthOf) { this.widthOf = widthOf; }

    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        // Only the plain string is split, so every line gets the one given style; the real
        // splitter keeps the text's own styling.
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (widthOf.applyAsInt(candidate) <= maxWidth) { line.setLength(0); line.append(candidate); continue; }
                if (!line.isEmpty()) { lines.add(FormattedText.of(line.toString(), style)); line.setLength(0); }
                while (word.length() > 1 && widthOf.applyAsInt(word) > maxWidth) {
                    int cut = 1;
                    while (cut < word.length() && widthOf.applyAsInt(word.substring(0, cut + 1)) <= maxWidth) cut++;
                    lines.add(FormattedText.of(word.substring(0, cut), style));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(FormattedText.of(line.toString(), style));
        }
        return lines;
    }
}
