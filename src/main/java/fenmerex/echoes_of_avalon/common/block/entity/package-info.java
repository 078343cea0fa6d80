@NullMarked
package fenmerex.echoes_of_avalon.common.block.entity;

import org.jspecify.annotations.NullMarked;
