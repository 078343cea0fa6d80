/**
 * JSpecify: types in this package are non-null unless annotated nullable.
 */
@NullMarked
package fenmerex.echoes_of_avalon.common.mobeffect;

import org.jspecify.annotations.NullMarked;
