// Stand-in for Minecraft's Tag: only what Echoes of Avalon calls.
package net.minecraft.nbt;

public interface Tag {
}
