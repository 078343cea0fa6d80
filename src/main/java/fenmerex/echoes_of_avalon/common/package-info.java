/**
 * Makes types in this package non-null unless annotated otherwise.
 */
@NullMarked
package fenmerex.echoes_of_avalon.common;

import org.jspecify.annotations.NullMarked;
