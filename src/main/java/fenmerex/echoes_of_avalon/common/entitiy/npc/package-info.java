@NullMarked
package fenmerex.echoes_of_avalon.common.entitiy.npc;

import org.jspecify.annotations.NullMarked;
