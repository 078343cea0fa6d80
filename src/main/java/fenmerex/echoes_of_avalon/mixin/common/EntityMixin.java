/*
 * Hooks the start of Entity.deflection so that a living entity can parry an incoming projectile.
 * ItemAttackBlockParrying decides whether the parry succeeds. A non-null deflection from it
 * replaces vanilla's result. Entities that are not living, and parries that yield null, fall
 * through to the normal deflection logic untouched.
 */
package fenmerex.echoes_of_avalon.mixin.common;

import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {

    @Inject(method = "deflection(Lnet/minecraft/world/entity/projectile/Projectile;)Lnet/minecraft/world/entity/projectile/ProjectileDeflection;", at = @At("HEAD"), cancellable = true)
    private void echoes_of_avalon$parryProjectile(Projectile projectile, CallbackInfoReturnable<ProjectileDeflection> cb) {
        // a parry timed against a projectile deflects it
        if ((Object) this instanceof LivingEntity user) {
            ProjectileDeflection deflection = ItemAttackBlockParrying.tryParryingAndReflect(user, projectile);
            if (deflection != null) {
                // Setting the return value on this cancellable injection also skips the rest of
                // vanilla's deflection method.
                cb.setReturnValue(deflection);
            }
        }
    }
}
