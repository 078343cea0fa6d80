// Stand-in for Minecraft's Projectile: only what Echoes of Avalon calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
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
