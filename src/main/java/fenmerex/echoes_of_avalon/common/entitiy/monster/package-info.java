/**
 * Under JSpecify, types in this package default to non-null.
 */
@NullMarked
package fenmerex.echoes_of_avalon.common.entitiy.monster;

import org.jspecify.annotations.NullMarked;
