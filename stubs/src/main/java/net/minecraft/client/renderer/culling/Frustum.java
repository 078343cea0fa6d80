// Stand-in for Minecraft's Frustum: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
