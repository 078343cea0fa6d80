@NullMarked
package fenmerex.echoes_of_avalon.common.item;

import org.jspecify.annotations.NullMarked;
