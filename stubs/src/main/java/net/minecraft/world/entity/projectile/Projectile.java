// Stand-in for Minecraft's Projectile: only what Echoes of Avalon calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Nullable public Entity getOwner() { return owner; }
    public void setOwner(@Nullable Entity owner) { this.owner = owner; }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (level() instanceof ServerLevel && hitOnTheWay(position(), position().add(motion))) return;
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
    }

    // A living entity on the path (not the owner) is hit, or deflects this projectile; either way it stops there this tick.
    private boolean hitOnTheWay(Vec3 from, Vec3 to) {
        // Only living entities are hit, and the owner is always skipped. Minecraft's projectiles
        // can also hit other pickable entities, including the owner once clear of it.
        for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0), e -> e != owner && e instanceof LivingEntity && e.isAlive())) {
            if (entity.getBoundingBox().inflate(0.3).clip(from, to).isPresent() || entity.getBoundingBox().contains(from)) {
                hitTargetOrDeflectSelf(entity);
                return true;
            }
        }
        return false;
    }

    public ProjectileDeflection hitTargetOrDeflectSelf(Entity target) {
        ProjectileDeflection deflection = target.deflection(this);
        if (deflection != ProjectileDeflection.NONE) deflect(deflection, target);
        else onHitEntity(target);
        return deflection;
    }

    public void deflect(ProjectileDeflection deflection, @Nullable Entity deflector) {
        deflection.deflect(this, deflector, random);
        if (deflector != null) setOwner(deflector);
    }

    protected void onHitEntity(Entity target) {}

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
