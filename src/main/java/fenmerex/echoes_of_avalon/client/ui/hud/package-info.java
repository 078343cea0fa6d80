/**
 * Makes JSpecify non-null the default for type usages in this package.
 */
@NullMarked
package fenmerex.echoes_of_avalon.client.ui.hud;

import org.jspecify.annotations.NullMarked;
