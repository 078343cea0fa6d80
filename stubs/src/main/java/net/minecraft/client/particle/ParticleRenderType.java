// Stand-in for Minecraft's ParticleRenderType: only what Echoes of Avalon calls.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType SINGLE_QUADS = new ParticleRenderType("SINGLE_QUADS");
    public static final ParticleRenderType NO_RENDER = new ParticleRenderType("NO_RENDER");
}
