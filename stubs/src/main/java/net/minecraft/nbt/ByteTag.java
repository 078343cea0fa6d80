// Stand-in for Minecraft's ByteTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public Number box() { return value; }
}
