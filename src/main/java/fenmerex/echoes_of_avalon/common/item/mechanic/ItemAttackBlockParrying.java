/*
 * Implements timed parries for blocking items. The parry window attribute, given in seconds and
 * turned into ticks, opens once the item's block delay has passed. Every timing helper builds on
 * getElapsedItemUseTicks, which gives -1 unless the user is using an item with a BLOCKS_ATTACKS
 * component. Ramp-up, in-window and wind-down then split that use time into three phases: block
 * delay, parry window and wind-down. tryParryingAndRiposte handles blocked melee hits from a
 * shield block event, and tryParryingAndReflect handles projectiles. In both, a HasParryEffect
 * item can veto or replace the default response, and the item's use stops and its ItemCharge may
 * advance.
 */
package fenmerex.echoes_of_avalon.common.item.mechanic;

import fenmerex.echoes_of_avalon.common.item.HasParryEffect;
import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.init.ModAttributes;
import fenmerex.echoes_of_avalon.init.ModDataComponents;
import fenmerex.echoes_of_avalon.init.data.ModDamageTypes;

import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

import org.jetbrains.annotations.Nullable;

public final class ItemAttackBlockParrying {
    /** Grace period for timing a parry. */
    public static final double GENERIC_PARRY_WINDOW = 0.05D;
    /**
     * Like the other window constants this is in seconds: through getBlockParryWindowTicks, 0.15
     * rounds to 3 ticks and 0.25 on the next line to 5 ticks.
     */
    public static final double CLARENT_PARRY_WINDOW = 0.15D;
    public static final double PRIDWEN_PARRY_WINDOW = 0.25D;
    /** A window after the parry window, in ticks. */
    public static final int PARRY_WINDOW_WIND_DOWN_TICKS = 5;
    
    /**
     * Static-only holder; the private constructor blocks instantiation.
     */
    private ItemAttackBlockParrying() {}
    
    /**
     * A {@code parry_window} of {@code 0.05} gives a grace window of a single tick.
     */
    public static int getBlockParryWindowTicks(LivingEntity user) {
        // Seconds times 20 ticks per second, rounded to nearest, so 0.15 gives 3. Any value below
        // 0.025 rounds to 0, which isWithinParryWindow treats as no window even though
        // hasParryWindow reports true.
        return (int) Math.round(user.getAttributeValue(ModAttributes.BLOCK_PARRY_WINDOW) * 20.0D);
    }
    
    public static boolean hasParryWindow(LivingEntity user) {
        return user.getAttributeValue(ModAttributes.BLOCK_PARRY_WINDOW) > 0;
    }
    
    public static int getElapsedItemUseTicks(LivingEntity user) {
        if (!user.isUsingItem()) {
            return -1;
        }
        BlocksAttacks shieldComponent = user.getUseItem().get(DataComponents.BLOCKS_ATTACKS);
        if (shieldComponent == null) {
            return -1;
        }
        // Use duration minus remaining ticks is the count of ticks since the use began; the -1
        // returns above are the shared sentinel for not blocking.
        return user.getUseItem().getUseDuration(user) - user.getUseItemRemainingTicks();
    }
    
    public static float getParryWindowRampUp(LivingEntity user) {
        int elapsedUseTicks = getElapsedItemUseTicks(user);
        if (elapsedUseTicks != -1) {
            // Cannot be null here, since a result other than -1 means getElapsedItemUseTicks
            // already found the component.
            BlocksAttacks shieldComponent = Objects.requireNonNull(user.getUseItem().get(DataComponents.BLOCKS_ATTACKS));
            int blockDelayTicks = shieldComponent.blockDelayTicks();
            // Gives the fraction of the block delay that has passed, e.g. delay 5 and 2 ticks in
            // gives 0.4; once the delay is reached it falls through to 0.
            if (elapsedUseTicks < blockDelayTicks) {
                return elapsedUseTicks / (float) blockDelayTicks;
            }
        }
        return 0;
    }
    
    public static boolean isWithinParryWindow(LivingEntity user) {
        int elapsedUseTicks = getElapsedItemUseTicks(user);
        int blockParryWindowTicks = getBlockParryWindowTicks(user);
        if (elapsedUseTicks == -1 || blockParryWindowTicks <= 0) {
            return false;
        }
        final BlocksAttacks shieldComponent = Objects.requireNonNull(user.getUseItem().get(DataComponents.BLOCKS_ATTACKS));
        elapsedUseTicks -= shieldComponent.blockDelayTicks(); // subtract the block delay from our elapsed ticks
        // Inclusive at both ends: with block delay 5 and a 3-tick window, elapsed use ticks 5
        // through 8 count as a parry.
        return elapsedUseTicks >= 0 && elapsedUseTicks <= blockParryWindowTicks;
    }
    
    public static float getParryWindowWindDown(LivingEntity user) {
        int elapsedUseTicks = getElapsedItemUseTicks(user);
        int blockParryWindowTicks = getBlockParryWindowTicks(user);
        if (elapsedUseTicks == -1 || blockParryWindowTicks <= 0) {
            return 0;
        }
        final BlocksAttacks shieldComponent = Objects.requireNonNull(user.getUseItem().get(DataComponents.BLOCKS_ATTACKS));
        elapsedUseTicks -= shieldComponent.blockDelayTicks(); // subtract the block delay from our elapsed ticks
        elapsedUseTicks -= blockParryWindowTicks; // also subtract the parry window
        // Rises from 0 to 1 across the wind-down after the window. Delay 5, window 3 and elapsed
        // 10 leave 2, giving 0.4; elapsed 13 gives 1.0, and anything later gives 0 again.
        return elapsedUseTicks >= 0 && elapsedUseTicks <= PARRY_WINDOW_WIND_DOWN_TICKS ? elapsedUseTicks / (float) PARRY_WINDOW_WIND_DOWN_TICKS : 0;
    }
    
    public static void tryParryingAndRiposte(LivingShieldBlockEvent event) {
        LivingEntity user = event.getEntity();
        // Only blocks that already succeeded and land inside the timed window become parries; any
        // other block is left as it was.
        if (!event.getBlocked() || !hasParryWindow(user) || !isWithinParryWindow(user)) {
            return;
        }
        // damage from parryable attack
        float preBlockedDamage = event.getDamageContainer().getNewDamage();
        Entity source = event.getDamageSource().getEntity();
        Entity directSource = event.getDamageSource().getDirectEntity();
        ItemStack riposteStack = user.getUseItem();
        // Indirect hits, where the causing and direct entities differ, and projectile-tagged
        // damage are not riposted here. Both entities may be null, and then they pass this check.
        if (source != directSource || event.getDamageSource().is(DamageTypeTags.IS_PROJECTILE)) {
            return;
        }
        if (riposteStack.getItem() instanceof HasParryEffect hasParryEffect) {
            // A false answer returns before the event is changed, so the hit stays an ordinary
            // block.
            if (!hasParryEffect.canParryMeleeAttack(riposteStack, user, source, preBlockedDamage)) {
                return;
            }
            // 0.75 is the knock-back power; in the default implementation it only decides whether
            // knockback happens at all.
            hasParryEffect.onParryMeleeAttack(riposteStack, user, source, preBlockedDamage, 0.75D);
        } else {
            defaultParryMeleeAttackImpl(riposteStack, event.getEntity(), source, preBlockedDamage, 0.75D);
        }
        // damage is only negated
        event.setBlockedDamage(preBlockedDamage);
        event.setBlocked(true);
        event.setShieldDamage(0);
        // ripostes provide sustain for using items by parrying
        user.stopUsingItem();
        user.swing(user.getUsedItemHand(), true);
        // The charge advances after the riposte handler has run, so onParryMeleeAttack sees the
        // charge from before this parry. No charge is gained without an attacking entity.
        ItemCharge itemCharge = riposteStack.get(ModDataComponents.ITEM_CHARGE);
        if (itemCharge != null && source != null) {
            final ItemCharge newCharge = itemCharge.increment();
            riposteStack.set(ModDataComponents.ITEM_CHARGE, newCharge);
            // The activation sound plays only when increment actually changed the charge value.
            if (itemCharge.charge() != newCharge.charge()) {
                user.level().playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.BEACON_ACTIVATE, user.getSoundSource(), 1.0F, 1.0F);
            }
        }
    }
    
    public static @Nullable ProjectileDeflection tryParryingAndReflect(LivingEntity user, Projectile projectile) {
        // A null result means this method performed no parry.
        if (!hasParryWindow(user) || !isWithinParryWindow(user)) {
            return null;
        }
        ItemStack riposteStack = user.getUseItem();
        // Items without HasParryEffect may always parry projectiles; a HasParryEffect item can
        // veto through canParryRangedAttack.
        if (riposteStack.getItem() instanceof HasParryEffect hasParryEffect) {
            if (!hasParryEffect.canParryRangedAttack(riposteStack, user, projectile.getOwner(), projectile)) {
                return null;
            }
        }
        user.stopUsingItem();
        user.swing(user.getUsedItemHand(), true);
        user.level().playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SHIELD_BLOCK, user.getSoundSource(), 1.0F, 1.0F);
        // Unlike the melee path, the charge is stored before onParryRangedAttack runs, so that
        // handler already sees the new charge on the stack.
        ItemCharge itemCharge = riposteStack.get(ModDataComponents.ITEM_CHARGE);
        if (itemCharge != null && projectile.getOwner() != null) {
            final ItemCharge newCharge = itemCharge.increment();
            riposteStack.set(ModDataComponents.ITEM_CHARGE, newCharge);
            if (itemCharge.charge() != newCharge.charge()) {
                user.level().playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.BEACON_ACTIVATE, user.getSoundSource(), 1.0F, 1.0F);
            }
        }
        return riposteStack.getItem() instanceof HasParryEffect hasParryEffect
            ? hasParryEffect.onParryRangedAttack(riposteStack, user, projectile.getOwner(), projectile)
            : defaultParryRangedAttackImpl(riposteStack, user, projectile.getOwner(), projectile);
    }
    
    public static ProjectileDeflection defaultParryRangedAttackImpl(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, Entity projectile) {
        // Returns REVERSE whatever the arguments.
        return ProjectileDeflection.REVERSE;
    }
    
    public static void defaultParryMeleeAttackImpl(ItemStack usedItem, LivingEntity user, @Nullable Entity attacker, float preBlockedDamage, double knockBackPower) {
        // With no attacking entity there is no one to riposte, so nothing happens.
        if (attacker == null) {
            return;
        }
        DamageSource riposteSource = user.damageSources().source(ModDamageTypes.PARRY_RIPOSTE);
        // A non-living attacker counts as not dead here, so it is always hurt.
        boolean dead = attacker instanceof LivingEntity livingAttacker && livingAttacker.isDeadOrDying();
        if (attacker.level() instanceof ServerLevel serverLevel) {
            // serverside logic for the direct actor
            if (!dead) {
                // The riposte deals exactly the damage that was blocked, under the PARRY_RIPOSTE
                // damage type.
                attacker.hurtServer(serverLevel, riposteSource, preBlockedDamage);
            }
            // knockBackPower only gates this step, and the strength is fixed at 1.0. The vector
            // from attacker to user makes vanilla knockback push the attacker away from the user.
            if (attacker instanceof LivingEntity livingAttacker && knockBackPower > 0) {
                livingAttacker.knockback(1.0D, user.getX() - livingAttacker.getX(), user.getZ() - livingAttacker.getZ());
            }
        } else {
            if (!dead) {
                // Off the server only hurtClient runs with the riposte source; no damage amount or
                // knockback is applied.
                attacker.hurtClient(riposteSource);
            }
        }
    }
}
