/*
 * Builds a maze out of room templates before it is placed in a world. Generation is the builder:
 * addRoom wraps a template with the shared transform and returns its index. placeRoom uses that
 * index to record a position and grow the bounding box. generate(level, from) then asks each room,
 * in the order added, to generate relative to from.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze;

import fenmerex.echoes_of_avalon.common.level.levelgen.maze.room.MazeRoom;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.room.MazeRoomTemplate;
import fenmerex.echoes_of_avalon.common.level.levelgen.structure.StructureTransform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;

public class MazeInstance {
    private MazeInstance(MazeInstance.Generation generation) {}

    public static class Generation {
        private final MazeType type;
        private final StructureTransform transform;
        /**
         * A room's index in this list is the handle that addRoom returns and that placeRoom and
         * getRoom take.
         */
        private final List<MazeRoom.Generation> rooms = new ArrayList<>();
        // bounding box
        private int minX = Integer.MAX_VALUE;
        private int minY = Integer.MAX_VALUE;
        private int minZ = Integer.MAX_VALUE;
        private int maxX = Integer.MIN_VALUE;
        private int maxY = Integer.MIN_VALUE;
        private int maxZ = Integer.MIN_VALUE;

        public Generation(MazeType type, StructureTransform transform) {
            this.type = type;
            this.transform = transform;
        }

        public int addRoom(MazeRoomTemplate roomTemplate) {
            rooms.add(new MazeRoom.Generation(roomTemplate, transform));
            return rooms.size() - 1;
        }

        /**
         * The box's max corner is position plus room size, an exclusive end. For example, rooms at
         * (0,0,0) with size (10,5,10) and at (10,0,0) with size (8,5,8) give a size of (18,5,10).
         * Placing one index twice moves the room, but the box keeps both extents.
         */
        public Generation placeRoom(int i, BlockPos pos) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());

            Vec3i roomSize = getRoom(i).getSize();
            maxX = Math.max(maxX, pos.getX() + roomSize.getX());
            maxY = Math.max(maxY, pos.getY() + roomSize.getY());
            maxZ = Math.max(maxZ, pos.getZ() + roomSize.getZ());

            getRoom(i).setPlacementPos(pos);
            return this;
        }

        public MazeRoom.Generation getRoom(int i) {
            return rooms.get(i);
        }

        /**
         * Meant for use after at least one placeRoom; with none, MIN_VALUE minus MAX_VALUE wraps
         * and every axis comes out as 1.
         */
        public Vec3i getSize() {
            return new Vec3i(maxX - minX, maxY - minY, maxZ - minZ);
        }

        public MazeInstance generate(BlockPos from) {
            return new MazeInstance(this);
        }

        public void generate(ServerLevel level, BlockPos from) {
            for (MazeRoom.Generation room : rooms) {
                room.generate(level, from);
            }
        }
    }
}
