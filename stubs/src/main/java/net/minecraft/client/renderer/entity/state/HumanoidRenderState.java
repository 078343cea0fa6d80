// Stand-in for Minecraft's HumanoidRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {
}
