// Stand-in for Minecraft's Camera: only what Echoes of Avalon calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * Stays at the origin until set; Minecraft's follows its entity.
     */
    private Vec3 position = new Vec3(0, 0, 0);

    public Vec3 position() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }
}
