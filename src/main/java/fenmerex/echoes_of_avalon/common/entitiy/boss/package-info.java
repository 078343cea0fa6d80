/**
 * Applies JSpecify non-null defaults to every type in this package.
 */
@NullMarked
package fenmerex.echoes_of_avalon.common.entitiy.boss;

import org.jspecify.annotations.NullMarked;
