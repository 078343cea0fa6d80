// Stand-in for Minecraft's NumericTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
