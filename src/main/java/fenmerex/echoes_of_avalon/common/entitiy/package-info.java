@NullMarked
package fenmerex.echoes_of_avalon.common.entitiy;

import org.jspecify.annotations.NullMarked;
