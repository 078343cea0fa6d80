@NullMarked
package fenmerex.echoes_of_avalon.common.item.component;

import org.jspecify.annotations.NullMarked;
