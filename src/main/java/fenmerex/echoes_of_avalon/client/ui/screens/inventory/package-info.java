/**
 * Marks type usages in this package as non-null unless annotated nullable.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.ui.screens.inventory;

import org.jspecify.annotations.NullMarked;
