package fenmerex.echoes_of_avalon.common.core;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * Axis Undefined Aligned Bounding Box.
 */
public class AUABB {

    private static final double EPSILON = 1.0E-7;

    private final Vec3 center;
    private final Vec3 unitX, unitY, unitZ;
    private final Vec3 halfExtents;
    private final double halfExtentsLength;

    /**
     * The center is pos shifted by the half extents along the world axes. Pitch and yaw then
     * orient the box around that center.
     */
    public AUABB(final Vec3 pos, final double width, final double height, final double depth, final float pitchDeg, final float yawDeg) {
        halfExtents = new Vec3(width / 2.0D, height / 2.0D, depth / 2.0D);
        halfExtentsLength = halfExtents.length();

        center = new Vec3(pos.x + halfExtents.x, pos.y + halfExtents.y, pos.z + halfExtents.z);

        // directionFromRotation gives unit vectors. Adding 90 degrees of pitch makes unitY
        // perpendicular to unitZ, and the cross product completes the set, so all three axes are
        // orthonormal.
        unitZ = Vec3.directionFromRotation(pitchDeg, yawDeg);
        unitY = Vec3.directionFromRotation(pitchDeg + 90.0F, yawDeg).reverse(); // axis perpendicular to the facing direction, flipped
        unitX = unitZ.cross(unitY);
    }

    /**
     * Points exactly on a face count as inside, since the comparisons use <=.
     */
    public boolean contains(final Vec3 point) {
        final double distSq = center.distanceToSqr(point);
        // The bounding sphere has radius |halfExtents|. For example, a 2x2x2 box has radius
        // sqrt(3), about 1.73.
        if (distSq > halfExtentsLength * halfExtentsLength) { // Quick rejection: the point lies outside the bounding sphere
            return false;
        }

        final double deltaX = point.x - center.x;
        final double deltaY = point.y - center.y;
        final double deltaZ = point.z - center.z;
        // Each local coordinate is the offset projected onto one of this box's unit axes.
        final double localX = deltaX * unitX.x + deltaY * unitX.y + deltaZ * unitX.z;
        final double localY = deltaX * unitY.x + deltaY * unitY.y + deltaZ * unitY.z;
        final double localZ = deltaX * unitZ.x + deltaY * unitZ.y + deltaZ * unitZ.z;
        return (Math.abs(localX) <= halfExtents.x && Math.abs(localY) <= halfExtents.y && Math.abs(localZ) <= halfExtents.z);
    }

    public boolean intersects(final AABB aabb) {
        // The AABB is treated as an oriented box whose axes are the world axes.
        return intersects(aabb.getCenter(), Vec3.X_AXIS, Vec3.Y_AXIS, Vec3.Z_AXIS, new Vec3(aabb.getXsize() / 2.0D, aabb.getYsize() / 2.0D, aabb.getZsize() / 2.0D));
    }

    public boolean intersects(final AUABB auabb) {
        return intersects(auabb.center, auabb.unitX, auabb.unitY, auabb.unitZ, auabb.halfExtents, auabb.halfExtentsLength);
    }

    private boolean intersects(final Vec3 center, final Vec3 unitX, final Vec3 unitY, final Vec3 unitZ, final Vec3 halfExtents) {
        return intersects(center, unitX, unitY, unitZ, halfExtents, halfExtents.length());
    }

    /**
     * Separating axis test between this box and an oriented box described by its center, unit axes and half extents.
     */
    private boolean intersects(final Vec3 center, final Vec3 unitX, final Vec3 unitY, final Vec3 unitZ, final Vec3 halfExtents, final double halfExtentsLength) {
        // Early out: boxes whose bounding spheres do not overlap cannot intersect.
        final double selfLength = this.halfExtentsLength;
        final double distSqr = this.center.distanceToSqr(center);
        final double maxDistance = selfLength + halfExtentsLength;
        if (distSqr > maxDistance * maxDistance) {
            return false;
        }

        boolean intersects = true;
        final Vector3d delta = new Vector3d(this.center.x - center.x, this.center.y - center.y, this.center.z - center.z);
        final Vector3d axis = new Vector3d();
        // The loop stops at the first axis that separates the boxes. If no axis separates them,
        // the boxes intersect.
        for (int i = 0; i < 15; i++) { // 3 face axes per box plus 9 edge cross products
            if (i == 0) {
                setVector3dToVec3(axis, this.unitX);
            } else if (i == 1) {
                setVector3dToVec3(axis, this.unitY);
            } else if (i == 2) {
                setVector3dToVec3(axis, this.unitZ);
            } else if (i == 3) {
                setVector3dToVec3(axis, unitX);
            } else if (i == 4) {
                setVector3dToVec3(axis, unitY);
            } else if (i == 5) {
                setVector3dToVec3(axis, unitZ);
            } else if (i == 6) {
                // Edge pairs that are nearly parallel give a cross product close to zero. Those
                // axes are skipped, because the face axes already test those directions.
                if (crossVec3IntoVector3d(axis, this.unitX, unitX)) {
                    continue;
                }
            } else if (i == 7) {
                if (crossVec3IntoVector3d(axis, this.unitX, unitY)) {
                    continue;
                }
            } else if (i == 8) {
                if (crossVec3IntoVector3d(axis, this.unitX, unitZ)) {
                    continue;
                }
            } else if (i == 9) {
                if (crossVec3IntoVector3d(axis, this.unitY, unitX)) {
                    continue;
                }
            } else if (i == 10) {
                if (crossVec3IntoVector3d(axis, this.unitY, unitY)) {
                    continue;
                }
            } else if (i == 11) {
                if (crossVec3IntoVector3d(axis, this.unitY, unitZ)) {
                    continue;
                }
            } else if (i == 12) {
                if (crossVec3IntoVector3d(axis, this.unitZ, unitX)) {
                    continue;
                }
            } else if (i == 13) {
                if (crossVec3IntoVector3d(axis, this.unitZ, unitY)) {
                    continue;
                }
            } else if (crossVec3IntoVector3d(axis, this.unitZ, unitZ)) {
                continue;
            }

            // Each projection is the half-width of a box's shadow on the axis: the sum of each
            // half extent times the absolute cosine between that box axis and the test axis.
            final double selfProj = Math.abs(dot(axis, this.unitX)) * this.halfExtents.x + Math.abs(dot(axis, this.unitY)) * this.halfExtents.y + Math.abs(dot(axis, this.unitZ)) * this.halfExtents.z;
            final double otherProj = Math.abs(dot(axis, unitX)) * halfExtents.x + Math.abs(dot(axis, unitY)) * halfExtents.y + Math.abs(dot(axis, unitZ)) * halfExtents.z;
            // The boxes are separated on this axis when the distance between centers along it
            // exceeds the two half-widths combined.
            if (Math.abs(delta.dot(axis)) > selfProj + otherProj) {
                intersects = false;

                break;
            }
        }

        return intersects;
    }

    private static void setVector3dToVec3(final Vector3d vector3d, final Vec3 vec3) {
        vector3d.set(vec3.x, vec3.y, vec3.z);
    }

    /**
     * Calculates the cross product between two {@link Vec3} instances and stores it in a {@link Vector3d} instance,
     * then normalizes it.
     * <p>
     * Keep in mind
     * that this method will not normalize {@code vector3d} if the squared length is below {@link #EPSILON},
     * and will instead return {@code true}.
     *
     * @param vector3d an output vector to store the result inside of
     * @param selfUnit the cross product's first input
     * @param otherUnit the cross product's second input
     * @return {@code false} if successfully normalized, {@code true} if the result's squared length was below {@link #EPSILON}
     */
    private static boolean crossVec3IntoVector3d(final Vector3d vector3d, final Vec3 selfUnit, final Vec3 otherUnit) {
        // Cross product, computed with fused multiply-add.
        vector3d.set(org.joml.Math.fma(selfUnit.y, otherUnit.z, -selfUnit.z * otherUnit.y),
            org.joml.Math.fma(selfUnit.z, otherUnit.x, -selfUnit.x * otherUnit.z),
            org.joml.Math.fma(selfUnit.x, otherUnit.y, -selfUnit.y * otherUnit.x));

        // The threshold applies to the squared length. A value of 1.0E-7 means a length below
        // about 3.2E-4.
        if (vector3d.lengthSquared() < EPSILON) {
            return true;
        }

        vector3d.normalize();

        return false;
    }

    /**
     * Dot product between a JOML vector and a Minecraft vector, taken component by component.
     */
    private static double dot(final Vector3d vector3d, final Vec3 vec3) {
        return vector3d.x * vec3.x + vector3d.y * vec3.y + vector3d.z * vec3.z;
    }
}
