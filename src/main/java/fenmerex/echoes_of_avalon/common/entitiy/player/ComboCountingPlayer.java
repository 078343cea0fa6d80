/*
 * Gives a player a combo counter that item code reads and changes, with a duration in ticks that
 * defaults to 100 when none is given. Increases read the current count through the getter and
 * write it back through the one-argument setter.
 */
package fenmerex.echoes_of_avalon.common.entitiy.player;

import net.minecraft.world.level.Level;

public interface ComboCountingPlayer {

    public static final int ECHOES_OF_AVALON$COMBO_DURATION_TICKS = 100;

    Level level();

    int echoes_of_avalon$getComboCount();

    void echoes_of_avalon$setComboCount(int value, int durationTicks);

    default void echoes_of_avalon$setComboCount(int value) {
        echoes_of_avalon$setComboCount(value, ComboCountingPlayer.ECHOES_OF_AVALON$COMBO_DURATION_TICKS);
    }

    void echoes_of_avalon$syncCombo();

    default void echoes_of_avalon$increaseComboCount() {
        echoes_of_avalon$increaseComboCount(1);
    }

    default void echoes_of_avalon$increaseComboCount(int value) {
        // Every increase goes through the one-argument setter, so it also resets the duration to
        // the default 100 ticks.
        echoes_of_avalon$setComboCount(echoes_of_avalon$getComboCount() + value);
    }

}
