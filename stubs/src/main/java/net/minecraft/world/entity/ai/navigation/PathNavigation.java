// Stand-in for Minecraft's PathNavigation: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private static final double ARRIVAL_DISTANCE = 0.5;
    private final Mob mob;
    private boolean active;
    private double targetX, targetY, targetZ, speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        targetX = x;
        targetY = y;
        targetZ = z;
        this.speedModifier = speedModifier;
        active = true;
        // This always returns true and moves in a straight line with no pathfinding, while
        // Minecraft returns false when it finds no path.
        return true;
    }

    public void stop() { active = false; }
    public boolean isDone() { return !active; }

    public void tick() {
        if (!active) return;
        double dx = targetX - mob.getX(), dz = targetZ - mob.getZ();
        if (dx * dx + dz * dz <= ARRIVAL_DISTANCE * ARRIVAL_DISTANCE) active = false;
        else mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
    }
}
