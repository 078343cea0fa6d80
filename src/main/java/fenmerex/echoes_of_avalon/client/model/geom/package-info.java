/**
 * Treats unannotated types in this package as non-null by default.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.model.geom;

import org.jspecify.annotations.NullMarked;
