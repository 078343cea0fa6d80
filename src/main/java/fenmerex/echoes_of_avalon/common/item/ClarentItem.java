/*
 * Builds an off-hand sword that can block attacks, widens the parry window, and stores a charge
 * that is spent on off-hand strikes. While the item holds charge, the blocked amount is pushed
 * toward the full damage. Off-hand strikes are allowed only on odd combo counts and only while
 * charge remains. HasOffHandAttack checks canPerformOffHandAttack before it calls onOffHandAttack,
 * so each off-hand hit that deals damage uses up one charge.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;
import fenmerex.echoes_of_avalon.init.ModAttributes;
import fenmerex.echoes_of_avalon.init.ModDataComponents;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public class ClarentItem extends Item implements HasBlockEffect, HasOffHandAttack {

    public ClarentItem(Properties properties) {
        // Adds a parry-window modifier for either hand on top of the shared sword stats: 4 attack
        // damage and -3 attack speed. The blocking component removes only a small part of the
        // damage (base 0, factor 0.01) within a 90-degree arc, and modifyBlockedDamage raises that
        // amount. The charge component is created from 10.
        super(CaliburnItem.quickSwordProps(properties, ItemAttributeModifiers.builder().add(
                ModAttributes.BLOCK_PARRY_WINDOW,
                new AttributeModifier(ModAttributes.BASE_BLOCK_PARRY_WINDOW_ID, ItemAttackBlockParrying.CLARENT_PARRY_WINDOW, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.HAND
        ), 4, -3)
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .delayedComponent(DataComponents.BLOCKS_ATTACKS, (defaultContext) ->
                        new BlocksAttacks(
                                0.25F,
                                1.0F,
                                List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 0.01F)),
                                new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                                Optional.of(defaultContext.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                                Optional.of(SoundEvents.SHIELD_BLOCK),
                                Optional.of(SoundEvents.SHIELD_BREAK)
                        )
                )
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK)
                .component(ModDataComponents.ITEM_CHARGE, new ItemCharge(10)));
    }

    @Override
    public float modifyBlockedDamage(ItemStack itemStack, LivingEntity livingEntity, DamageSource damageSource, DamageContainer damageContainer, float originalBlockedDamageAmount) {
        ItemCharge itemCharge = itemStack.get(ModDataComponents.ITEM_CHARGE);
        // Only raises the blocked amount. If the item has no charge component, or the original
        // amount already reaches the new damage, the original is kept.
        if (itemCharge != null && originalBlockedDamageAmount < damageContainer.getNewDamage()) {
            // Moves the blocked amount up to a quarter of the way toward the full damage. Example:
            // charge percent 1.0, original 1 and new damage 9 give t 0.25 and 1 + 0.25 × 8 = 3.
            // clampedLerp keeps t between 0 and 1.
            return Mth.clampedLerp(itemCharge.getChargePercent() * 0.25f, originalBlockedDamageAmount, damageContainer.getNewDamage());
        } else {
            return originalBlockedDamageAmount;
        }
    }

    @Override
    public boolean canPerformOffHandAttack(ItemStack stack, Player player, Entity victim) {
        ItemCharge itemCharge = stack.get(ModDataComponents.ITEM_CHARGE);
        // Off-hand strikes happen only on odd combo counts. -1 % 2 is -1, so players without a
        // combo counter never strike, and charge must be above zero.
        return CaliburnItem.getCombo(player) % 2 == 1 && itemCharge != null && itemCharge.charge() > 0;
    }

    @Override
    public float onOffHandAttack(ItemStack stack, Player player, Entity victim, float damage) {
        ItemCharge itemCharge = stack.get(ModDataComponents.ITEM_CHARGE);
        if (itemCharge != null) {
            // The decreased charge is set back on the stack so the change is stored on the item.
            stack.set(ModDataComponents.ITEM_CHARGE, itemCharge.decrease());
        }
        // Damage passes through unchanged; the only effect is spending charge.
        return damage;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag tooltipFlag) {
        builder.accept(CommonComponents.EMPTY);
        // Adds a blank line, then a gray translated line keyed by the item's description id plus
        // ".description".
        builder.accept(Component.translatable(descriptionId + ".description").withStyle(ChatFormatting.GRAY));
    }
}
