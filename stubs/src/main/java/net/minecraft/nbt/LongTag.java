// Stand-in for Minecraft's LongTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public Number box() { return value; }
}
