// Stand-in for Minecraft's Items: only what Echoes of Avalon calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.BlocksAttacks;

public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    /**
     * This is a plain Item here, not a block item as in Minecraft, so it places no block, and the
     * same holds for the lapis block.
     */
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item LAPIS_BLOCK = register("lapis_block", new Item.Properties().useBlockDescriptionPrefix());
    /**
     * Minecraft builds this as a ShieldItem, while here it is a plain Item.
     */
    public static final Item SHIELD = register("shield", new Item.Properties()
            .durability(336)
            .equippableUnswappable(EquipmentSlot.OFFHAND)
            .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK)
            .delayedComponent(DataComponents.BLOCKS_ATTACKS, registries -> new BlocksAttacks(
                    0.25F, 1.0F,
                    List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
                    new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                    Optional.of(registries.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                    Optional.of(SoundEvents.SHIELD_BLOCK),
                    Optional.of(SoundEvents.SHIELD_BREAK))));

    private static Item register(String name, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }
}
