/*
 * Groups a maze's room structure templates by room type and hands them out by id or at random for
 * a type. The constructor resolves each pair of room type and structure id through the structure
 * manager and stops at the first missing structure. It then freezes each type's list. After
 * construction the map is only read, for listing ids, lookup by id and random choice.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze;

import fenmerex.echoes_of_avalon.common.level.levelgen.maze.generator.MazeRoomType;
import fenmerex.echoes_of_avalon.common.level.levelgen.maze.room.MazeRoomTemplate;

import it.unimi.dsi.fastutil.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jspecify.annotations.Nullable;

public class MazeType {
    private final Identifier id;
    private final Map<MazeRoomType, List<MazeRoomTemplate>> roomsByType;

    /**
     * Throws IllegalStateException when an id has no structure, when no ENTRANCE room is given, or
     * when no pairs are passed. That last case is the only way the map ends up empty, since a
     * missing structure throws first.
     */
    public MazeType(StructureTemplateManager structureManager, Identifier id, Pair<MazeRoomType, Identifier> ... types) throws IllegalStateException {
        this.id = id;
        Map<MazeRoomType, List<MazeRoomTemplate>> map = new EnumMap<>(MazeRoomType.class);
        for (Pair<MazeRoomType, Identifier> type : types) {
            Optional<StructureTemplate> roomStruct = structureManager.get(type.right());
            if (roomStruct.isEmpty()) {
                throw new IllegalStateException("Invalid room structure '" + type.right() + "'");
            }
            MazeRoomTemplate roomTemplate = new MazeRoomTemplate(type.right(), roomStruct.get());
            // Lists are created only on a first add, so no type ever maps to an empty list; an id
            // passed twice yields two templates.
            map.computeIfAbsent(type.left(), (_type) -> new ArrayList<>()).add(roomTemplate);
        }
        roomsByType = new EnumMap<>(MazeRoomType.class);
        for (MazeRoomType type : map.keySet()) {
            roomsByType.put(type, Collections.unmodifiableList(map.remove(type)));
        }
        if (roomsByType.isEmpty()) {
            throw new IllegalStateException("Couldn't load any of the provided structures for '" + id + "'");
        }
        if (!roomsByType.containsKey(MazeRoomType.ENTRANCE) || roomsByType.get(MazeRoomType.ENTRANCE).isEmpty()) {
            throw new IllegalStateException("MazeType '" + id + "' has no entrances!");
        }
        // no per-type validation is done yet
        for (MazeRoomType type : roomsByType.keySet()) {}
    }

    public Identifier getId() {
        return id;
    }

    /**
     * Ids come out in room-type declaration order, which is the EnumMap's order, and within each
     * type in the order passed to the constructor.
     */
    public List<String> getRoomIdArgs() {
        return roomsByType.values().stream()
                .flatMap(Collection::stream)
                .map(MazeRoomTemplate::getId)
                .map(Identifier::toString)
                .toList();
    }

    /**
     * A linear search: if an id appears under several types, the template from the
     * earliest-declared type wins, and null means no template matched.
     */
    public @Nullable MazeRoomTemplate getRoom(Identifier id) {
        for (List<MazeRoomTemplate> templates : roomsByType.values()) {
            for (MazeRoomTemplate template : templates) {
                if (template.getId().equals(id)) {
                    return template;
                }
            }
        }
        return null;
    }

    public @Nullable MazeRoomTemplate randomRoomForType(MazeRoomType type, RandomSource random) {
        final List<MazeRoomTemplate> rooms = roomsByType.get(type);
        if (rooms == null) {
            return null;
        }
        // With one template the random source is not advanced, so a single-room type uses up no
        // random value.
        if (rooms.size() == 1) {
            return rooms.getFirst();
        }
        return rooms.get(random.nextInt(rooms.size()));
    }
}
