/*
 * Declares the custom render type that LightningStrike particles report as their group. Its name
 * is the mod's identifier for "lightning_strikes", uppercased with the root locale.
 */
package fenmerex.echoes_of_avalon.client.particle;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import java.util.Locale;

import net.minecraft.client.particle.ParticleRenderType;

public class ModParticleRenderTypes {
    public static final ParticleRenderType LIGHTNING_STRIKES = new ParticleRenderType(EchoesOfAvalon.id("lightning_strikes").toString().toUpperCase(Locale.ROOT));
}
