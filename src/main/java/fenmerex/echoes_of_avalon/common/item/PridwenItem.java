/*
 * A shield-like item assembled entirely from item properties. While held it adds
 * PRIDWEN_PARRY_WINDOW to the block parry window attribute. It equips only to the off hand and
 * blocks attacks through the BLOCKS_ATTACKS component with the shield sounds. Its tooltip gains
 * one gray description line beneath a blank line.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;
import fenmerex.echoes_of_avalon.init.ModAttributes;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;

public class PridwenItem extends Item {

    public PridwenItem(Properties properties) {
        // HAND applies the parry modifier in either hand. The BLOCKS_ATTACKS values mirror the
        // vanilla shield: 0.25 s before blocking takes effect, a full 90° arc, and damage
        // reduction of 0 + 1×damage, which blocks all of a hit. Item damage is zero below 3 and
        // floor(1 + 1×damage) from there. So a 5-damage hit is fully stopped and costs 6
        // durability, while a 2-damage hit costs none. The component is delayed because the
        // BYPASSES_SHIELD tag must be looked up through the registry context, and getOrThrow fails
        // if the tag is absent.
        super(properties
                .attributes(ItemAttributeModifiers.builder().add(
                        ModAttributes.BLOCK_PARRY_WINDOW,
                        new AttributeModifier(ModAttributes.BASE_BLOCK_PARRY_WINDOW_ID, ItemAttackBlockParrying.PRIDWEN_PARRY_WINDOW, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.HAND
                ).build())
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .delayedComponent(DataComponents.BLOCKS_ATTACKS, (defaultContext) ->
                        new BlocksAttacks(
                                0.25F,
                                1.0F,
                                List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
                                new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                                Optional.of(defaultContext.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                                Optional.of(SoundEvents.SHIELD_BLOCK),
                                Optional.of(SoundEvents.SHIELD_BREAK)
                        )
                )
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK));
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag tooltipFlag) {
        // The blank component parts the description from the lines above it. The description's
        // translation key is the item's descriptionId with ".description" appended.
        builder.accept(CommonComponents.EMPTY);
        builder.accept(Component.translatable(descriptionId + ".description").withStyle(ChatFormatting.GRAY));
    }
}
