/**
 * Makes type usages in this package non-null by default unless marked nullable.
 */
@NullMarked
package fenmerex.echoes_of_avalon.network.protocol.game;

import org.jspecify.annotations.NullMarked;
