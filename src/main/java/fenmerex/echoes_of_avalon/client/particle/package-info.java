/**
 * Treats unannotated types in this package as non-null unless marked otherwise.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.particle;

import org.jspecify.annotations.NullMarked;
