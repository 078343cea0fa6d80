@NullMarked
package fenmerex.echoes_of_avalon.common.command;

import org.jspecify.annotations.NullMarked;
