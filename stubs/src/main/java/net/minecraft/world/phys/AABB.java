// Stand-in for Minecraft's AABB: only what Echoes of Avalon calls.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 from, Vec3 to) { this(from.x, from.y, from.z, to.x, to.y, to.z); }

    public static AABB ofSize(Vec3 center, double xSize, double ySize, double zSize) {
        return new AABB(center.x - xSize / 2, center.y - ySize / 2, center.z - zSize / 2,
                center.x + xSize / 2, center.y + ySize / 2, center.z + zSize / 2);
    }

    public double getXsize() { return maxX - minX; }

    public double getYsize() { return maxY - minY; }

    public double getZsize() { return maxZ - minZ; }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public double min(Direction.Axis axis) {
        return switch (axis) { case X -> minX; case Y -> minY; case Z -> minZ; };
    }

    public double max(Direction.Axis axis) {
        return switch (axis) { case X -> maxX; case Y -> maxY; case Z -> maxZ; };
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(Vec3 offset) { return move(offset.x, offset.y, offset.z); }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double amount) { return inflate(amount, amount, amount); }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(dx, 0), minY + Math.min(dy, 0), minZ + Math.min(dz, 0),
                maxX + Math.max(dx, 0), maxY + Math.max(dy, 0), maxZ + Math.max(dz, 0));
    }

    public AABB expandTowards(Vec3 offset) { return expandTowards(offset.x, offset.y, offset.z); }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    public boolean intersects(AABB other) {
        return intersects(other.minX, other.minY, other.minZ, other.maxX, other.maxY, other.maxZ);
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vec3 point) { return contains(point.x, point.y, point.z); }

    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Hit hit = firstHit(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.at(from, to));
    }

    public static @Nullable BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        Hit best = null;
        for (AABB box : boxes) {
            Hit hit = box.move(pos.getX(), pos.getY(), pos.getZ()).firstHit(from, to);
            if (hit != null && (best == null || hit.t < best.t)) {
                best = hit;
            }
        }
        return best == null ? null : new BlockHitResult(best.at(from, to), best.face, pos, false);
    }

    // Where the segment from->to first enters this box (slab test), as a fraction of the segment and the face crossed.
    private @Nullable Hit firstHit(Vec3 from, Vec3 to) {
        double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] o = {from.x, from.y, from.z};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        Direction[] negFaces = {Direction.WEST, Direction.DOWN, Direction.NORTH};
        Direction[] posFaces = {Direction.EAST, Direction.UP, Direction.SOUTH};
        // Starting enter at 0 and exit at 1 keeps only hits inside the segment, and an entry
        // exactly at 1 still counts; Minecraft's clip needs the hit strictly before the end and
        // allows a 1.0E-7 margin on the crossed face.
        double enter = 0, exit = 1;
        Direction face = null;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i];
            double t2 = (hi[i] - o[i]) / d[i];
            Direction entryFace = d[i] > 0 ? negFaces[i] : posFaces[i];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > enter) {
                enter = near;
                face = entryFace;
            }
            exit = Math.min(exit, far);
            if (enter > exit) return null;
        }
        if (face == null) {
            return null;
        }
        return new Hit(enter, face);
    }

    private record Hit(double t, Direction face) {
        Vec3 at(Vec3 from, Vec3 to) { return from.add(to.subtract(from).scale(t)); }
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 and -0.0 match and NaN never equals itself; Minecraft's AABB
        // compares each bound with Double.compare, where the reverse holds.
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() { return getCenter().hashCode() * 31 + Double.hashCode(getXsize() + getYsize() * 7 + getZsize() * 13); }

    @Override
    public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
