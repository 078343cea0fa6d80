@NullMarked
package fenmerex.echoes_of_avalon.common.level;

import org.jspecify.annotations.NullMarked;
