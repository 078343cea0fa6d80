// Stand-in for Minecraft's MoveControl: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    private static final double BLOCKS_PER_TICK_PER_SPEED = 0.5;
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX, wantedY, wantedZ, speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.speedModifier = speedModifier;
        hasWanted = true;
    }

    public boolean hasWanted() { return hasWanted; }
    public void setWait() { hasWanted = false; }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * BLOCKS_PER_TICK_PER_SPEED;
        if (distance < 1.0E-4) return;
        double scale = Math.min(1.0, step / distance);
        // The mob is moved directly here, height included, with no collision, while Minecraft's
        // MoveControl only sets facing and speed.
        mob.setPos(mob.getX() + dx * scale, wantedY, mob.getZ() + dz * scale);
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
