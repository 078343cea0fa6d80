// Stand-in for Minecraft's Item: only what Echoes of Avalon calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbility;

public class Item {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.fromNamespaceAndPath("minecraft", "base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.fromNamespaceAndPath("minecraft", "base_attack_speed");

    private final ResourceKey<Item> id;
    protected final String descriptionId;
    private final Map<DataComponentType<?>, Object> components;
    private final Map<DataComponentType<?>, Function<HolderLookup.Provider, ?>> delayedComponents;
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final FeatureFlagSet requiredFeatures;
    private final EquipmentSlot equipSlot;

    public Item(Properties properties) {
        this.id = Objects.requireNonNull(properties.id, "Item id not set");
        this.descriptionId = Util.makeDescriptionId(properties.blockDescriptionPrefix ? "block" : "item", id.identifier());
        this.components = new LinkedHashMap<>(properties.components);
        this.delayedComponents = new LinkedHashMap<>(properties.delayedComponents);
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.requiredFeatures = properties.requiredFeatures;
        this.equipSlot = properties.equipSlot;
    }

    public ResourceKey<Item> getId() { return id; }
    public String getDescriptionId() { return descriptionId; }
    public Map<DataComponentType<?>, Object> components() { return components; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public Rarity getRarity() { return rarity; }
    public boolean isFireResistant() { return fireResistant; }
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }
    public EquipmentSlot getEquipmentSlot() { return equipSlot; }

    public void resolveDelayedComponents(HolderLookup.Provider registries) {
        delayedComponents.forEach((type, factory) -> components.put(type, factory.apply(registries)));
        delayedComponents.clear();
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    /**
     * Only the blocking component starts use here, while Minecraft's Item also starts eating from
     * CONSUMABLE and swaps gear from a swappable EQUIPPABLE.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).has(DataComponents.BLOCKS_ATTACKS)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Consumable items get 0 here, while Minecraft takes their use time from the CONSUMABLE
     * component.
     */
    public int getUseDuration(ItemStack stack, LivingEntity user) { return stack.has(DataComponents.BLOCKS_ATTACKS) ? 72000 : 0; }

    public ItemUseAnimation getUseAnimation(ItemStack stack) { return stack.has(DataComponents.BLOCKS_ATTACKS) ? ItemUseAnimation.BLOCK : ItemUseAnimation.NONE; }

    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int ticksRemaining) {}

    /**
     * The stack comes back untouched here, while Minecraft finishes eating or drinking a
     * CONSUMABLE and returns what is left.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) { return stack; }

    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) { return false; }

    public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {}

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 from = player.getEyePosition();
        Vec3 to = from.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, fluid, player));
    }

    @Override
    public String toString() { return id.identifier().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private final Map<DataComponentType<?>, Function<HolderLookup.Provider, ?>> delayedComponents = new LinkedHashMap<>();
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;
        private boolean fireResistant;
        private FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;
        private EquipmentSlot equipSlot;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { this.blockDescriptionPrefix = true; return this; }
        public Properties requiredFeatures(FeatureFlagSet features) { this.requiredFeatures = features; return this; }
        /**
         * Stack size, durability and rarity are kept in plain fields here, while Minecraft's
         * setters add MAX_STACK_SIZE, MAX_DAMAGE, DAMAGE and RARITY components.
         */
        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
        public Properties durability(int damage) { this.maxDamage = damage; this.maxStackSize = 1; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties fireResistant() { this.fireResistant = true; return this; }
        /**
         * Only the slot is recorded here, while Minecraft adds an EQUIPPABLE component that using
         * the item cannot swap.
         */
        public Properties equippableUnswappable(EquipmentSlot slot) { this.equipSlot = slot; return this; }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }

        public <T> Properties component(DataComponentType<T> type, T value) {
            delayedComponents.remove(type);
            components.put(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> factory) {
            components.remove(type);
            delayedComponents.put(type, factory);
            return this;
        }
    }
}
