// Stand-in for Minecraft's MutableComponent: only what Echoes of Avalon calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override
    public ComponentContents getContents() { return contents; }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Keeps the current style when the given one has no color; Minecraft merges the given style
     * over the current one.
     */
    public MutableComponent withStyle(Style style) { return setStyle(style.getColor() != null ? style : this.style); }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyLegacyFormat(format)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof MutableComponent other && contents.equals(other.contents) && style.equals(other.style) && siblings.equals(other.siblings); }

    @Override
    public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override
    public String toString() { return getString(); }
}
