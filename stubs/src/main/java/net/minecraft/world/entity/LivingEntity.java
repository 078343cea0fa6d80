// Stand-in for Minecraft's LivingEntity: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, List<AppliedModifier>> appliedItemModifiers = new EnumMap<>(EquipmentSlot.class);
    private float health;
    @Nullable private DamageSource lastDamageSource;
    protected boolean dead;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public float yBodyRot;
    public float yHeadRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    /**
     * Stores only health; Minecraft also saves active effects, attributes and much other living
     * state.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.store("Health", Codec.FLOAT, health); }
    @Override protected void readAdditionalSaveData(ValueInput input) { input.read("Health", Codec.FLOAT).ifPresent(this::setHealth); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public boolean isBaby() { return false; }
    public boolean isSleeping() { return getPose() == Pose.SLEEPING; }
    public boolean canStandOnFluid(FluidState state) { return false; }

    /**
     * No invulnerability cooldown, armor or effect reduction, knockback or hurt events run here,
     * unlike Minecraft; only item blocking is taken off before the health loss.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        float blocked = applyItemBlocking(level, source, amount);
        amount -= blocked;
        if (blocked > 0 && amount <= 0) return false;
        lastDamageSource = source;
        actuallyHurt(level, source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    // An item raised for longer than its block delay takes off what it blocks (the mods may change that) and is worn by it.
    protected float applyItemBlocking(ServerLevel level, DamageSource source, float amount) {
        ItemStack stack = getUseItem();
        BlocksAttacks blocking = stack.get(DataComponents.BLOCKS_ATTACKS);
        if (amount <= 0 || blocking == null || stack.getUseDuration(this) - useItemRemaining < blocking.blockDelayTicks()
                || blocking.bypassedBy().map(types -> types.contains(source.typeHolder())).orElse(false)) return 0;
        Entity from = source.getDirectEntity();
        double angle = from == null ? Math.PI : Math.acos(new Vec3(from.getX() - getX(), 0, from.getZ() - getZ()).normalize().dot(Vec3.directionFromRotation(0, getYRot())));
        float blocked = blocking.resolveBlockedDamage(source, amount, angle);
        EquipmentSlot slot = slotOf(usedHand);
        LivingShieldBlockEvent event = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, new DamageContainer(source, amount), blocked > 0, blocked, blocking.itemDamage().apply(blocked)));
        if (!event.getBlocked()) return 0;
        stack.hurtAndBreak(event.shieldDamage(), this, slot);
        return Math.clamp(event.getBlockedDamage(), 0, amount);
    }

    /**
     * Subtracts the full amount from health, unlike Minecraft, which first applies armor,
     * protection and absorption.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) { setHealth(getHealth() - amount); }

    /**
     * Removes the entity at once as killed, with no drops or death event; in Minecraft a dying
     * entity stays about twenty ticks before it is removed.
     */
    protected void die(DamageSource source) {
        if (dead) return;
        dead = true;
        remove(RemovalReason.KILLED);
    }

    @Override
    public ProjectileDeflection deflection(Projectile projectile) { return super.deflection(projectile); }

    /**
     * Ignores knockback resistance and never lifts the entity, unlike Minecraft, which scales
     * strength by resistance and adds upward motion on the ground. Example: motion (0.4, 0, 0),
     * strength 0.5 and direction (1, 0) give (0.2 - 0.5, 0, 0) = (-0.3, 0, 0).
     */
    public void knockback(double strength, double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0 || length < 1.0E-5) return;
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(new Vec3(motion.x / 2 - x / length * strength, motion.y, motion.z / 2 - z / length * strength));
    }

    public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(activeEffects.values()); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance, true);
        NeoForge.EVENT_BUS.post(event);
        if (!event.getApplicationResult()) return false;
        MobEffectInstance previous = activeEffects.get(instance.getEffect());
        if (previous == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        if (!previous.update(instance)) return false;
        previous.getEffect().value().removeAttributeModifiers(attributes);
        previous.getEffect().value().addAttributeModifiers(attributes, previous.getAmplifier());
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        removed.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tick()) removeEffect(instance.getEffect());
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        refreshItemModifiers(slot);
    }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotOf(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    private static EquipmentSlot slotOf(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    protected void refreshItemModifiers(EquipmentSlot slot) {
        List<AppliedModifier> applied = appliedItemModifiers.computeIfAbsent(slot, s -> new ArrayList<>());
        for (AppliedModifier modifier : applied) modifier.instance().removeModifier(modifier.id());
        applied.clear();
        ItemStack stack = getItemBySlot(slot);
        if (stack.isEmpty()) return;
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            AttributeInstance instance = attributes.getInstance(entry.attribute());
            if (instance == null || !entry.slot().test(slot)) continue;
            instance.addTransientModifier(entry.modifier());
            applied.add(new AppliedModifier(instance, entry.modifier().id()));
        }
    }

    private record AppliedModifier(AttributeInstance instance, Identifier id) {}

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide()) {
            ItemStack used = useItem;
            InteractionHand hand = usedHand;
            stopUsingItem();
            setItemInHand(hand, used.getItem().finishUsingItem(used, level(), this));
        }
    }

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored and no swing is sent to other clients, unlike Minecraft, which
     * broadcasts it from the server.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    private int getCurrentSwingDuration() {
        int duration = getMainHandItem().getSwingAnimation().duration();
        if (MobEffectUtil.hasDigSpeed(this)) return duration - (1 + MobEffectUtil.getDigSpeedAmplification(this));
        MobEffectInstance fatigue = getEffect(MobEffects.MINING_FATIGUE);
        return fatigue != null ? duration + (1 + fatigue.getAmplifier()) * 2 : duration;
    }

    protected void updateSwingTime() {
        if (swinging && ++swingTime >= getCurrentSwingDuration()) swinging = false;
        if (!swinging) swingTime = 0;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        tickEffects();
    }

    @Override
    public void tick() {
        Vec3 before = position();
        super.tick();
        for (EquipmentSlot slot : EquipmentSlot.values()) refreshItemModifiers(slot);
        updateUsingItem();
        aiStep();
        double dx = getX() - before.x, dz = getZ() - before.z;
        walkAnimation.update((float) Math.sqrt(dx * dx + dz * dz), 0.4F);
        tickHeadTurn(getYRot());
    }

    /**
     * Moves only horizontally, with a fixed 0.6 slowdown and no collision on the move; y motion is
     * never applied and there is no gravity, unlike Minecraft's travel.
     */
    public void aiStep() {
        setOnGround(!level().getBlockCollisions(this, getBoundingBox().move(0, -1.0E-3, 0)).isEmpty());
        updateSwingTime();
        if (level() instanceof ServerLevel) serverAiStep();
        Vec3 motion = getDeltaMovement();
        if (Math.abs(motion.x) < 0.003 && Math.abs(motion.z) < 0.003) {
            setDeltaMovement(new Vec3(0, motion.y, 0));
            return;
        }
        setPos(getX() + motion.x, getY(), getZ() + motion.z);
        setDeltaMovement(new Vec3(motion.x * 0.6, motion.y, motion.z * 0.6));
    }

    protected void serverAiStep() {}

    protected void tickHeadTurn(float yBodyRotT) {
        float difference = Mth.wrapDegrees(yBodyRotT - yBodyRot);
        yBodyRot = Math.abs(difference) < 0.5F ? yBodyRotT : yBodyRot + difference * 0.3F;
    }
}
