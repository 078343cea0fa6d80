// Stand-in for Minecraft's CameraRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
