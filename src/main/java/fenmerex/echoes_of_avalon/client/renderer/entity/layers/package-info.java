/**
 * Marks this package's types as non-null by default under JSpecify.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.renderer.entity.layers;

import org.jspecify.annotations.NullMarked;
