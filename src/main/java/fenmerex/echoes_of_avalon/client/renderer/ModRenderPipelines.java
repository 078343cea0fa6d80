/*
 * Declares a holder class that has no pipelines or other members.
 */
package fenmerex.echoes_of_avalon.client.renderer;

public class ModRenderPipelines {
}
