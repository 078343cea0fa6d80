/*
 * Pairs a rotation with a mirror and applies them, mirror first and rotation second, to
 * template-local positions, directions and axes. Positions are mapped inside a box of the given
 * untransformed size, so results fall in the 0..size-1 range of the turned footprint. Equality and
 * hashing compare the ordinals of the two enums.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public record StructureTransform(Rotation rotation, Mirror mirror) {
    public static final StructureTransform NONE = new StructureTransform(Rotation.NONE, Mirror.NONE);

    /**
     * Returns a copy with the rotation replaced, not added to; the mirror is kept.
     */
    public StructureTransform rotate(Rotation toRotation) {
        return new StructureTransform(toRotation, mirror);
    }

    /**
     * Returns a copy with the mirror replaced; the rotation is kept.
     */
    public StructureTransform mirror(Mirror toMirror) {
        return new StructureTransform(rotation, toMirror);
    }

    public boolean isNoTransform() {
        return rotation == Rotation.NONE && mirror == Mirror.NONE;
    }

    /**
     * FRONT_BACK flips X and LEFT_RIGHT flips Z, then the rotation acts on the mirrored point;
     * with size 4x1x4, FRONT_BACK and CLOCKWISE_180, (0,0,1) becomes (3,0,1) and then (0,0,2).
     */
    public BlockPos transform(BlockPos pos, Vec3i size) {
        // Mutable positions are transformed in place
        if (pos instanceof BlockPos.MutableBlockPos mutablePos) {
            // The caller's mutable position is overwritten and returned, so its original
            // coordinates are lost afterwards.
            switch (mirror) {
                case FRONT_BACK:
                    mutablePos.set(size.getX() - 1 - mutablePos.getX(), mutablePos.getY(), mutablePos.getZ());
                    break;
                case LEFT_RIGHT:
                    mutablePos.set(mutablePos.getX(), mutablePos.getY(), size.getZ() - 1 - mutablePos.getZ());
                    break;
            }

            // Each case computes all three arguments from the already mirrored coordinates before
            // set writes any of them.
            return switch (rotation) {
                case CLOCKWISE_90 -> mutablePos.set(
                        size.getZ() - 1 - mutablePos.getZ(),
                        mutablePos.getY(),
                        mutablePos.getX()
                );
                case CLOCKWISE_180 -> mutablePos.set(
                        size.getX() - 1 - mutablePos.getX(),
                        mutablePos.getY(),
                        size.getZ() - 1 - mutablePos.getZ()
                );
                case COUNTERCLOCKWISE_90 -> mutablePos.set(
                        mutablePos.getZ(),
                        mutablePos.getY(),
                        size.getX() - 1 - mutablePos.getX()
                );
                default -> mutablePos;
            };
        }

        BlockPos transformedPos = switch (mirror) {
            case FRONT_BACK -> new BlockPos(size.getX() - 1 - pos.getX(), pos.getY(), pos.getZ());
            case LEFT_RIGHT -> new BlockPos(pos.getX(), pos.getY(), size.getZ() - 1 - pos.getZ());
            default -> pos;
        };

        // An immutable input yields a new BlockPos, or the same instance when both rotation and
        // mirror are NONE.
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(
                    size.getZ() - 1 - transformedPos.getZ(),
                    transformedPos.getY(),
                    transformedPos.getX()
            );
            case CLOCKWISE_180 -> new BlockPos(
                    size.getX() - 1 - transformedPos.getX(),
                    transformedPos.getY(),
                    size.getZ() - 1 - transformedPos.getZ()
            );
            case COUNTERCLOCKWISE_90 -> new BlockPos(
                    transformedPos.getZ(),
                    transformedPos.getY(),
                    size.getX() - 1 - transformedPos.getX()
            );
            default -> transformedPos;
        };
    }

    public Direction transform(Direction direction) {
        // Directions follow the same mirror-then-rotate order as positions.
        return this.rotation.rotate(this.mirror.mirror(direction));
    }

    public Direction.Axis transform(Direction.Axis axis) {
        // Quarter turns swap the two horizontal axes; Y, half turns and no turn leave the axis
        // unchanged, and mirroring never changes an axis.
        if (axis != Direction.Axis.Y && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)) {
            return axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        } else {
            return axis;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Both components are compared by enum ordinal.
        if (other instanceof StructureTransform otherTransform) {
            return otherTransform.mirror.ordinal() == this.mirror.ordinal()
                    && otherTransform.rotation.ordinal() == this.rotation.ordinal();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Rotation ordinals 0 to 3 weighted by 31, plus mirror ordinals 0 to 2, give each of the
        // twelve combinations a different hash; for example, CLOCKWISE_180 with FRONT_BACK gives
        // 2*31+2 = 64.
        return this.rotation.ordinal() * 31 + this.mirror.ordinal();
    }
}
