// Stand-in for Minecraft's ListTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements;

    public ListTag(int initialCapacity) { this.elements = new ArrayList<>(initialCapacity); }

    @Override public Tag get(int index) { return elements.get(index); }
    @Override public int size() { return elements.size(); }
    @Override public Tag set(int index, Tag tag) { return elements.set(index, tag); }
    @Override public void add(int index, Tag tag) { elements.add(index, tag); }
    @Override public Tag remove(int index) { return elements.remove(index); }
}
