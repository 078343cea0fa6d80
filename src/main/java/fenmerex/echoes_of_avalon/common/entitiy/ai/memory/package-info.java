@NullMarked
package fenmerex.echoes_of_avalon.common.entitiy.ai.memory;

import org.jspecify.annotations.NullMarked;
