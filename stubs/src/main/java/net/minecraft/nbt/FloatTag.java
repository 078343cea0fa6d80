// Stand-in for Minecraft's FloatTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public Number box() { return value; }
}
