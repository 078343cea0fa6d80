// Stand-in for Minecraft's ActiveTextCollector: only what Echoes of Avalon calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public interface ActiveTextCollector {
    Parameters defaultParameters();

    void accept(TextAlignment alignment, int x, int y, Parameters parameters, FormattedCharSequence text);

    void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text);

    default void accept(TextAlignment alignment, int x, int y, Component text) { accept(alignment, x, y, defaultParameters(), text); }

    record Parameters(float opacity) {
        public Parameters withOpacity(float opacity) { return new Parameters(opacity); }
    }
}
