// Stand-in for Minecraft's Component: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) builder.append(sibling.getString());
        return builder.toString();
    }

    static MutableComponent empty() { return new MutableComponent(PlainTextContents.EMPTY); }

    static MutableComponent literal(String text) { return new MutableComponent(PlainTextContents.create(text)); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
}
