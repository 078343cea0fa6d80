@NullMarked
package fenmerex.echoes_of_avalon.init;

import org.jspecify.annotations.NullMarked;
