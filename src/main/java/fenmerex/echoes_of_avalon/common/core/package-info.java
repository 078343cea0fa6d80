@NullMarked
package fenmerex.echoes_of_avalon.common.core;

import org.jspecify.annotations.NullMarked;
