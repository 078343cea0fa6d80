// Stand-in for Minecraft's Vec3i: only what Echoes of Avalon calls.
package net.minecraft.core;

/**
 * Unlike Minecraft's Vec3i, this stub does not implement Comparable.
 */
public class Vec3i {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    protected Vec3i setX(int x) { this.x = x; return this; }

    protected Vec3i setY(int y) { this.y = y; return this; }

    protected Vec3i setZ(int z) { this.z = z; return this; }

    public double distSqr(Vec3i other) {
        double dx = x - other.getX(), dy = y - other.getY(), dz = z - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(Vec3i other, double distance) { return distSqr(other) < distance * distance; }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ(); }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
