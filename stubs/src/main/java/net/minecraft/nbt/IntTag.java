// Stand-in for Minecraft's IntTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public Number box() { return value; }
}
