/*
 * Holds a maze door's block position, the axis it lies along and one of six states.
 */
package fenmerex.echoes_of_avalon.common.level.levelgen.maze;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class MazeDoor {
   private BlockPos position;
   private Direction.Axis axis;
   private State state;

   public enum State {
      INACTIVE,
      CLOSED,
      LOCKED,
      OPEN_POSITIVE,
      OPEN_NEGATIVE,
      LOCKING,
   }
}
