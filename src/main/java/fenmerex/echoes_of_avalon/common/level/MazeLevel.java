package fenmerex.echoes_of_avalon.common.level;

/**
 * Marker interface for maze levels.
 */
public interface MazeLevel {

}
