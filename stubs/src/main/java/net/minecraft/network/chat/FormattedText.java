// Stand-in for Minecraft's FormattedText: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text, Style style) {
        return new FormattedText() {
            public String getString() { return text; }

            public String toString() { return text; }
        };
    }
}
