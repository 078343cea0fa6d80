// Stand-in for Minecraft's ProjectileDeflection: only what Echoes of Avalon calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ProjectileDeflection {
    ProjectileDeflection NONE = (projectile, deflector, random) -> {};
    /**
     * This keeps full speed and turns exactly 180°, whereas Minecraft halves the speed and turns
     * by a random angle.
     */
    ProjectileDeflection REVERSE = (projectile, deflector, random) -> {
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-1.0));
        projectile.setYRot(projectile.getYRot() + 180.0F);
    };

    void deflect(Projectile projectile, @Nullable Entity deflector, RandomSource random);
}
