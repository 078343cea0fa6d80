// Stand-in for Minecraft's SectionPos: only what Echoes of Avalon calls.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int coord) { return coord >> 4; }

    public static int blockToSectionCoord(double coord) { return blockToSectionCoord((int) Math.floor(coord)); }
}
