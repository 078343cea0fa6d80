// Stand-in for Minecraft's ItemStack: only what Echoes of Avalon calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.RegisterTooltipAppendersEvent;

import net.neoforged.neoforge.common.ItemAbility;

import org.jspecify.annotations.Nullable;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    /**
     * Damage is a plain field here, while in Minecraft it is the DAMAGE data component, so the
     * component methods of this stub do not reach it.
     */
    private int damage;
    private final Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    /**
     * This reads the item's default, while Minecraft reads the stack's MAX_STACK_SIZE component.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        if (a.damage != b.damage) return false;
        Set<DataComponentType<?>> changed = new HashSet<>(a.patch.keySet());
        changed.addAll(b.patch.keySet());
        for (DataComponentType<?> type : changed) if (!Objects.equals(a.get(type), b.get(type))) return false;
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return (T) getItem().components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        patch.put(type, Optional.empty());
        return old;
    }

    public <T> @Nullable T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public int getDamageValue() { return damage; }
    /**
     * The value is only clamped at zero here, while Minecraft also caps it at the maximum damage.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }
    /**
     * This asks the item, while Minecraft reads the stack's MAX_DAMAGE component.
     */
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }

    /**
     * The entity and slot are ignored here, so there is no Unbreaking, Unbreakable or
     * creative-mode check and no break effects, all of which Minecraft applies.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        int newDamage = damage + amount;
        if (newDamage >= getMaxDamage()) shrink(1);
        else setDamageValue(newDamage);
    }

    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }
    public ItemAttributeModifiers getAttributeModifiers() { return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY); }
    public SwingAnimation getSwingAnimation() { return SwingAnimation.DEFAULT; }
    public boolean onEntitySwing(LivingEntity entity, InteractionHand hand) { return getItem().onEntitySwing(this, entity, hand); }
    public boolean canPerformAction(ItemAbility ability) { return getItem().canPerformAction(this, ability); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

    /**
     * A CUSTOM_NAME is not consulted here, while Minecraft shows it ahead of ITEM_NAME.
     */
    public Component getHoverName() {
        Component name = get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    /**
     * This gives only the name, the item's own lines, appenders placed before damage and the
     * advanced durability line, while Minecraft also adds component, enchantment and attribute
     * lines.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        RegisterTooltipAppendersEvent appenders = ModLoader.posted(RegisterTooltipAppendersEvent.class);
        if (appenders != null) appenders.getEntries().stream().filter(e -> e.before() == DataComponents.DAMAGE).forEach(e -> e.appender().append(this, context, TooltipDisplay.DEFAULT, player, flag, lines::add));
        if (flag.isAdvanced() && isDamaged()) lines.add(Component.translatable("item.durability", getMaxDamage() - damage, getMaxDamage()));
        return lines;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
