/*
 * Tracks one room while a maze is laid out, then writes it into a level. Generation keeps a map
 * with an empty link for every template door and a list holding only the active doors. The maze
 * builder pops doors from that list to pair rooms, records each pairing in the map, and sets where
 * the room goes. generate places the template at that position plus an offset. For each door it
 * then opens a 3 by 4 gap of air if the door is active and linked, and fills the gap with bedrock
 * otherwise.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze.room;

import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntIntPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

public class MazeRoom {

    private MazeRoom(Generation generation) {

    }

    public static class Generation {
        private final MazeRoomTemplate template;
        private final StructureTransform transform;
        /**
         * Keyed by record equality, so two identical door records share one key. Values stay null
         * until a (this room id, other room id) pair is stored.
         */
        private final Map<MazeDoorInfo, IntIntPair> doorConnections;
        /**
         * Active doors not yet used for a link; popping removes them, so each door joins at most
         * one link.
         */
        private final List<MazeDoorInfo> availableDoors;
        private BlockPos placementPos = BlockPos.ZERO;

        public Generation(MazeRoomTemplate template, StructureTransform structureTransform) {
            this.template = template;
            this.transform = structureTransform;
            Stream<MazeDoorInfo> doors = this.template.gatherDoorsToProcess(structureTransform);

            doorConnections = new HashMap<>();
            availableDoors = doors.filter(
                    info -> {
                        // Each door, active or not, gets a map key as a side effect of the filter,
                        // which lets later lookups reject foreign doors; only active doors reach
                        // the list.
                        doorConnections.put(info, null);
                        return info.active();
                    }
            ).collect(Collectors.toCollection(ArrayList::new));
        }

        public Vec3i getSize() {
            return template.getSize(transform.rotation());
        }

        public BlockPos getPlacementPos() {
            return placementPos;
        }

        public Generation setDoorRoomConnectionData(MazeDoorInfo mazeDoorInfo, int roomIdA, int roomIdB) {
            // containsKey is used because values are null before linking. A door not from this
            // room throws, while linking the same door again overwrites the earlier pair.
            if (doorConnections.containsKey(mazeDoorInfo)) {
                doorConnections.put(mazeDoorInfo, IntIntPair.of(roomIdA, roomIdB));
                return this;
            }

            throw new IllegalArgumentException("Attempted to insert an unfamiliar MazeDoorInfo into this MazeRoom Generation!");
        }

        public Generation setPlacementPos(BlockPos to) {
            this.placementPos = to;
            return this;
        }

        public @Nullable MazeDoorInfo popRandomAvailableDoor(RandomSource random) {
            if (availableDoors.isEmpty())
                return null;

            // A lone door is taken without drawing from the random source.
            if (availableDoors.size() == 1)
                return availableDoors.removeFirst();

            return availableDoors.remove(random.nextInt(availableDoors.size()));
        }

        /**
         * A candidate must face opposite to toMatch and share its type; for example, an exit
         * facing EAST matches only WEST-facing doors. If nothing matches, null is returned and the
         * list is left unchanged.
         */
        public @Nullable MazeDoorInfo popAvailableMatchingDoor(MazeDoorInfo toMatch, RandomSource random, boolean allowRotation) {
            if (availableDoors.isEmpty())
                return null;

            var list = new IntArrayList(availableDoors.size());
            MazeDoorInfo availableDoor;

            for (int i = 0; i < availableDoors.size(); i++) {
                availableDoor = availableDoors.get(i);
                if (availableDoor.direction() == toMatch.direction().getOpposite() && availableDoor.type() == toMatch.type()) {
                    list.add(i);
                }
            }

            if (!list.isEmpty()) {
                if (list.size() == 1)
                    return availableDoors.remove(list.getInt(0));

                return availableDoors.remove(list.getInt(random.nextInt(list.size())));
            }

            return null;
        }

        public void generate(ServerLevel level, BlockPos offset) {
            // The offset is added to the stored position, so stored positions stay relative to the
            // maze origin.
            var placementPos = new BlockPos(this.placementPos.getX() + offset.getX(), this.placementPos.getY() + offset.getY(), this.placementPos.getZ() + offset.getZ());
            template.place(level, placementPos, transform, level.getRandom());
            for (MazeDoorInfo entry : doorConnections.keySet()) {
                // Inactive doors and active doors that were never linked become bedrock; only
                // linked active doors are opened.
                punchOutDoor(level, placementPos, entry, !entry.active() || doorConnections.get(entry) == null);
            }
        }

        private void punchOutDoor(ServerLevel level, BlockPos offset, MazeDoorInfo info, boolean isDecoration) {
            var mutable = new BlockPos.MutableBlockPos();
            // i runs from -1 to 1 across the doorway and j from 0 to 3 upward, covering 3 by 4
            // blocks. Doors facing along the Z axis spread along x, and doors facing along the X
            // axis spread along z.
            for (int i = -1; i < 2; i++)
                for (int j = 0; j < 4; j++) {
                    // The position is reset on each pass because move changes it in place.
                    mutable.setWithOffset(offset, info.pos());
                    // The flags send the change to clients without neighbour block updates and
                    // skip shape updates of adjacent blocks.
                    level.setBlock(
                            mutable.move(info.direction().getAxis() == Direction.Axis.Z ? i : 0, j, info.direction().getAxis() == Direction.Axis.X ? i : 0),
                            isDecoration ? Blocks.BEDROCK.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE
                    );
                }
        }
    }
}
