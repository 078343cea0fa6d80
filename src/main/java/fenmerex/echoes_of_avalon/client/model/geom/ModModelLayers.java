/*
 * Builds the model layer locations for the mod's entity models. Each constant pairs an id
 * namespaced by the mod with a layer name, and the one-argument helper always uses the layer
 * "main".
 */
package fenmerex.echoes_of_avalon.client.model.geom;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.client.model.geom.ModelLayerLocation;

public class ModModelLayers {
    /**
     * The field initialisers below call these helpers, so each layer location is created once,
     * when the class loads.
     */
    private static ModelLayerLocation modelLayer(String id, String layer) {
        return new ModelLayerLocation(EchoesOfAvalon.id(id), layer);
    }

    private static ModelLayerLocation modelLayer(String id) {
        return modelLayer(id, "main");
    }

    public static ModelLayerLocation MERLIN = modelLayer("merlin");
    public static ModelLayerLocation AVALON_GUARD = modelLayer("avalon_guard");
    public static ModelLayerLocation AVALON_ARCHER = modelLayer("avalon_archer");
    public static ModelLayerLocation AVALON_SPEARMAN = modelLayer("avalon_spearman");
    public static ModelLayerLocation AVALON_CAVALRY = modelLayer("avalon_cavalry");
    public static ModelLayerLocation MORDRED = modelLayer("mordred");
}
