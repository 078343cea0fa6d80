// Stand-in for Minecraft's LookControl: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        hasWanted = true;
    }

    /**
     * Head yaw and pitch snap to their targets at once here, while Minecraft's LookControl turns
     * them by a limited step each tick.
     */
    public void tick() {
        if (!hasWanted) {
            mob.yHeadRot = mob.yBodyRot;
            return;
        }
        hasWanted = false;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float limit = mob.getMaxHeadYRot();
        float offset = Mth.wrapDegrees(yaw - mob.yBodyRot);
        if (Math.abs(offset) > limit) mob.setYRot(yaw);
        mob.yHeadRot = mob.yBodyRot + Math.max(-limit, Math.min(limit, offset));
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
