// Stand-in for Minecraft's WalkAnimationState: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void update(float movedDistance, float factor) {
        // Minecraft does this clamp in the caller, not in update.
        float target = Math.min(movedDistance * 4.0F, 1.0F);
        speed += (target - speed) * factor;
        position += speed;
    }

    public boolean isMoving() { return speed > 1.0E-5F; }
    public float speed() { return speed; }
    public float position() { return position; }
}
