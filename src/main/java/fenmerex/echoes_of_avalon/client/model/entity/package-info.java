/**
 * JSpecify marks every type use in this package non-null unless it is annotated nullable.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.model.entity;

import org.jspecify.annotations.NullMarked;
