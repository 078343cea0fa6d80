// Stand-in for Minecraft's ParticleGroupRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.SubmitNodeCollector;

@FunctionalInterface
public interface ParticleGroupRenderState {
    void submit(SubmitNodeCollector collector, CameraRenderState camera);
}
