// Stand-in for Minecraft's VoxelShape: only what Echoes of Avalon calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

// A shape is a union of boxes, in block-local coordinates (0..1) unless moved.
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    public double min(Direction.Axis axis) {
        return boxes.stream().mapToDouble(box -> box.min(axis)).min().orElse(Double.POSITIVE_INFINITY);
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(box -> box.max(axis)).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z),
                max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(box -> box.move(dx, dy, dz)).toList());
    }

    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 local = from.subtract(new Vec3(pos.getX(), pos.getY(), pos.getZ()));
        for (AABB box : boxes) {
            if (box.contains(local)) {
                // A start point inside any box gives a hit facing UP in this stub, whereas
                // Minecraft faces the hit opposite to the ray's main direction.
                return new BlockHitResult(from, Direction.UP, pos, true);
            }
        }
        return AABB.clip(boxes, from, to, pos);
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
