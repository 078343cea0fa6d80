/**
 * Types in this package are non-null by default under JSpecify unless annotated nullable.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client;

import org.jspecify.annotations.NullMarked;
