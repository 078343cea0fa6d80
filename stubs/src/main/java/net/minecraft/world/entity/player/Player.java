// Stand-in for Minecraft's Player: only what Echoes of Avalon calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    public static final int DROP_PICKUP_DELAY = 40;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    private int attackStrengthTicker;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public abstract PermissionSet permissions();

    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    @Override public Component getName() { return Component.literal(name); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Any slot other than the offhand, armor slots included, maps to the selected hotbar slot
        // here, while Minecraft keeps separate armor items.
        return inventory.getItem(slot == EquipmentSlot.OFFHAND ? Inventory.SLOT_OFFHAND : inventory.getSelectedSlot());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot == EquipmentSlot.OFFHAND ? Inventory.SLOT_OFFHAND : inventory.getSelectedSlot(), stack);
        refreshItemModifiers(slot);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        attackStrengthTicker++;
    }

    @Override
    protected void die(DamageSource source) {
        // A player here only gets marked dead, with no drops and none of Minecraft's death
        // handling.
        dead = true;
    }

    public float getCurrentItemAttackStrengthDelay() { return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED)); }
    public float getAttackStrengthScale(float partialTick) { return Math.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F); }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    // A melee hit: weaker while the weapon recovers; critical when falling onto a living target; a full-strength sword hit on the ground sweeps.
    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel serverLevel) || !target.isAttackable()) return;
        float strength = getAttackStrengthScale(0.5F);
        // Unlike Minecraft, the weapon's enchantment damage bonus, knockback and fire are not
        // applied here.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + strength * strength * 0.8F);
        resetAttackStrengthTicker();
        boolean fullStrength = strength > 0.9F;
        // A critical hit here needs only downward motion, while Minecraft also checks fall
        // distance, climbing, water, blindness, riding and sprinting.
        boolean critical = fullStrength && !onGround() && getDeltaMovement().y < 0 && target instanceof LivingEntity;
        CriticalHitEvent crit = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, critical, critical ? 1.5F : 1.0F, true));
        if (crit.isCriticalHit()) damage *= crit.getDamageMultiplier();
        boolean sweep = fullStrength && !(crit.isCriticalHit() && crit.disableSweep()) && onGround() && getMainHandItem().canPerformAction(ItemAbilities.SWORD_SWEEP);
        sweep = NeoForge.EVENT_BUS.post(new SweepAttackEvent(this, target, sweep)).isSweeping();
        DamageSource source = damageSources().playerAttack(this);
        if (target.hurtServer(serverLevel, source, damage) && sweep) sweepAttack(serverLevel, target, source);
    }

    private void sweepAttack(ServerLevel level, Entity target, DamageSource source) {
        for (LivingEntity near : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(1.0, 0.25, 1.0))) {
            if (near == this || near == target || near.position().distanceToSqr(position()) >= 9.0) continue;
            near.knockback(0.4, Math.sin(Math.toRadians(getYRot())), -Math.cos(Math.toRadians(getYRot())));
            // Each sweep victim takes a fixed 1 damage here, while Minecraft adds the sweeping
            // damage ratio times the hit's damage.
            near.hurtServer(level, source, 1.0F);
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, getSoundSource(), 1.0F, 1.0F);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = getItemInHand(hand);
        if (entity instanceof LivingEntity living && !stack.isEmpty()) return stack.getItem().interactLivingEntity(stack, this, living, hand);
        return InteractionResult.PASS;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The dropped item is given no throw motion here, while Minecraft launches it forward
        // along the player's view.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(DROP_PICKUP_DELAY);
        if (includeThrowerName) item.setThrower(this);
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }
}
