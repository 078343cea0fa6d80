package fenmerex.echoes_of_avalon.common.level.levelgen.maze.generator;

/**
 * Each maze built by MazeGenerator uses one ENTRANCE, one ROOM and one BOSS.
 */
public enum MazeRoomType {
    /**
     * <p>Default room type, used for the rooms between the entrance and the boss room.</p>
     * */
    ROOM,
    /**
     * <p>Entrance room type. The first room a maze is generated from.</p>
     * */
    ENTRANCE,
    /**
     * <p>Boss room type. The goal room of a maze.</p>
     */
    BOSS
}
