// Stand-in for Minecraft's LightningBoltRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity.state;

public class LightningBoltRenderState extends EntityRenderState {
    public long seed;
}
