// Stand-in for Minecraft's DoubleTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public Number box() { return value; }
}
