@NullMarked
package fenmerex.echoes_of_avalon.common.block;

import org.jspecify.annotations.NullMarked;
