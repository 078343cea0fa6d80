// Stand-in for Minecraft's Arrow: only what Echoes of Avalon's tests call.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    // Hurts what it hits by twice its speed (rounded up), then is gone.
    @Override
    protected void onHitEntity(Entity target) {
        target.hurtServer((ServerLevel) level(), damageSources().arrow(this, getOwner()), (float) Math.ceil(getDeltaMovement().length() * 2.0));
        discard();
    }
}
