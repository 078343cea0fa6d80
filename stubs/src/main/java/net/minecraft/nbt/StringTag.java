// Stand-in for Minecraft's StringTag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
