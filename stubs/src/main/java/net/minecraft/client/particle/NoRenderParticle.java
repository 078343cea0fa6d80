// Stand-in for Minecraft's NoRenderParticle: only what Echoes of Avalon calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class NoRenderParticle extends Particle {
    protected NoRenderParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected NoRenderParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    @Override
    public ParticleRenderType getGroup() { return ParticleRenderType.NO_RENDER; }
}
