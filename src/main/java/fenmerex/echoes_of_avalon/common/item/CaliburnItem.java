/*
 * Builds a fast sword whose sweeping and critical hits depend on the attacking player's combo
 * count. The count cycles every three hits: a count of 0, 3, 6… lets a grounded player sweep, and
 * 2, 5… forces a critical hit and disables sweeping. Players that do not track combos get -1,
 * which never meets these conditions. The static property builder is also used by ClarentItem.
 */
package fenmerex.echoes_of_avalon.common.item;

import fenmerex.echoes_of_avalon.common.entitiy.player.ComboCountingPlayer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class CaliburnItem extends Item implements AdvancedSweepControl, AdvancedCritControl {

    /**
     * Adds sword-style mining rules plus main-hand attack damage and attack speed modifiers to the
     * given builder. Entries the caller already put in the builder are kept, as ClarentItem relies
     * on. The damage entry uses BASE_ATTACK_DAMAGE_ID, which HasOffHandAttack looks up to find an
     * item's off-hand damage.
     */
    public static Properties quickSwordProps(Properties properties, ItemAttributeModifiers.Builder builder, double damage, double attackSpeed) {
        HolderGetter<Block> holdergetter = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
        return properties
                .component(DataComponents.TOOL, new Tool(List.of(Tool.Rule.minesAndDrops(HolderSet.direct(Blocks.COBWEB.builtInRegistryHolder()), 15.0F), Tool.Rule.overrideSpeed(holdergetter.getOrThrow(BlockTags.SWORD_INSTANTLY_MINES), Float.MAX_VALUE), Tool.Rule.overrideSpeed(holdergetter.getOrThrow(BlockTags.SWORD_EFFICIENT), 1.5F)), 1.0F, 2, false))
                .attributes(builder.add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, damage, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                ).add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                ).build()).component(DataComponents.WEAPON, new Weapon(1));
    }

    public CaliburnItem(Properties properties) {
        // Calls the shared builder with 5.5 added attack damage and -2.6 added attack speed.
        super(quickSwordProps(properties, ItemAttributeModifiers.builder(),5.5f, -2.6));
    }

    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility itemAbility) {
        // Only sword sweeping is allowed; any other ability returns false.
        return itemAbility == ItemAbilities.SWORD_SWEEP;
    }

    @Override
    public boolean shouldSweepOnAttack(Player player, ItemStack stack, Entity victim, boolean wasSweeping) {
        int combo = getCombo(player);
        // The combo >= 0 check turns off sweeping entirely for players without a combo count.
        // Example: combo 3 on the ground gives 3 % 3 == 0, so it sweeps even if vanilla would not.
        // Combo 4 sweeps only if wasSweeping was already true.
        return combo >= 0 && (wasSweeping || player.onGround() && combo % 3 == 0);
    }

    @Override
    public boolean shouldDisableSweep(Player player, ItemStack stack, Entity victim, boolean isDisabling) {
        int combo = getCombo(player);
        // The incoming isDisabling value is ignored. Only combo counts of 2, 5, 8… disable
        // sweeping, and -1 % 3 is -1 in Java, so non-combo players never do.
        return combo % 3 == 2;
    }

    @Override
    public boolean shouldCritOnAttack(Player player, ItemStack stack, Entity target, boolean wasCrit) {
        int combo = getCombo(player);
        // Critical hits come from the combo cycle alone, not from vanilla crit conditions.
        // Example: combo 5 gives 5 % 3 == 2 and crits; combo 6 does not, even if vanilla would
        // have.
        return combo % 3 == 2;
    }

    @Override
    public float getCritMultiplier(Player player, ItemStack stack, Entity victim, float originalModifier) {
        // Always doubles damage on a critical hit, whatever the incoming modifier.
        return 2;
    }

    public static int getCombo(Player player) {
        // -1 marks a player without a combo counter; callers test against it with >= 0 and modulo
        // checks.
        return player instanceof ComboCountingPlayer comboPlayer ? comboPlayer.echoes_of_avalon$getComboCount() : -1;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag tooltipFlag) {
        builder.accept(CommonComponents.EMPTY);
        // Adds a blank line, then a gray translated line keyed by the item's description id plus
        // ".description".
        builder.accept(Component.translatable(descriptionId + ".description").withStyle(ChatFormatting.GRAY));
    }
}
