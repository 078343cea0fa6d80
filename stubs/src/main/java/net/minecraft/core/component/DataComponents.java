// Stand-in for Minecraft's DataComponents: only what Echoes of Avalon calls.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DataComponents {
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<Rarity> RARITY = register("rarity");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override");
    public static final DataComponentType<UseCooldown> USE_COOLDOWN = register("use_cooldown");
    public static final DataComponentType<Tool> TOOL = register("tool");
    public static final DataComponentType<Weapon> WEAPON = register("weapon");
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = register("blocks_attacks");
    public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA = register("block_entity_data");
    public static final DataComponentType<Holder<SoundEvent>> BREAK_SOUND = register("break_sound");

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name) {
        // Types are built without the codecs Minecraft's data component types carry.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), new DataComponentType.Builder<T>().build());
    }
}
