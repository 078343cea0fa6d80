package fenmerex.echoes_of_avalon.client.renderer.entity.state;

import net.minecraft.world.item.SwingAnimationType;

/**
 * Provides access to the off-hand swing animation and any visual progress corresponding to it.
 */
public interface ArmedEntityRenderStateWithSeparateOffHandControls {
    /**
     * The mod-id prefix keeps these accessors from clashing with other methods on an implementing
     * class.
     */
    SwingAnimationType echoes_of_avalon$getSwingAnimationType();

    void echoes_of_avalon$setSwingAnimationType(SwingAnimationType swingAnimationType);

    float echoes_of_avalon$getSwingTime();

    void echoes_of_avalon$setSwingTime(float swingTime);
}
