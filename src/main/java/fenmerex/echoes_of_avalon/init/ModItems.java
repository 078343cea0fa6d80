/*
 * Declares and registers this mod's items, and patches the vanilla shield's attribute modifiers.
 * Each static field calls register or registerBlockPlacer while the class initializes. Those calls
 * only record the item in REGISTRY, which hands everything to the game later when its register
 * event fires. Block items look up their block's path in ModBlocks.REGISTRY, so each block must
 * already be recorded there. The private attribute helpers serve modifyExistingItems: it copies
 * the shield's existing modifiers into a new builder, adds one parry-window modifier, and writes
 * the rebuilt component back.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.item.CaliburnItem;
import fenmerex.echoes_of_avalon.common.item.ClarentItem;
import fenmerex.echoes_of_avalon.common.item.HolyGrailItem;
import fenmerex.echoes_of_avalon.common.item.ItemDescriptionTag;
import fenmerex.echoes_of_avalon.common.item.PridwenItem;
import fenmerex.echoes_of_avalon.common.item.component.ItemDescriptionTags;
import fenmerex.echoes_of_avalon.common.item.mechanic.ItemAttackBlockParrying;

import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;

public class ModItems {
    /**
     * Static fields initialize in textual order, so this must stay above every register call
     * below; moved lower, it would still be null when they run.
     */
    public static final RegistryRelay<Item> REGISTRY = new RegistryRelay<>(Registries.ITEM, EchoesOfAvalon::id);

    /**
     * The key is set on the properties before the factory runs, so the item is built already
     * knowing its id. registerDirect stores it in the relay's ordered map and returns the same
     * instance, which lets the fields below be typed as the concrete item.
     */
    public static <T extends Item> T register(String id, Function<Item.Properties, T> itemFactory, Item.Properties properties) {
        ResourceKey<Item> key = REGISTRY.createKey(id);
        return REGISTRY.registerDirect(key.identifier(), itemFactory.apply(properties.setId(key)));
    }

    /**
     * The item reuses its block's registry path, and that path goes back through this relay's own
     * id generator. getIdentifierOrThrow scans ModBlocks.REGISTRY by identity and throws
     * IllegalArgumentException if the block was never recorded there. That exception would surface
     * during this class's initialization. The properties take the block's description prefix and
     * its required features, so the item's name and feature gating follow the block.
     */
    public static BlockItem registerBlockPlacer(Block block, Item.Properties properties) {
        return register(
                ModBlocks.REGISTRY.getIdentifierOrThrow(block).getPath(),
                (itemProperties) -> (new BlockItem(block, itemProperties)),
                properties.useBlockDescriptionPrefix().requiredFeatures(block.requiredFeatures())
        );
    }

    public static final Item BROWNSTEEL_NUGGET = register("brownsteel_nugget", Item::new, new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
    public static final Item BROWNSTEEL_INGOT = register("brownsteel_ingot", Item::new, new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
    public static final Item LAPIS_EXILIS_CRUMB = register("lapis_exilis_crumb", Item::new , new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));

    public static final Item CALIBURN_VISION = register(
            "caliburn_vision",
            CaliburnItem::new,
            new Item.Properties().stacksTo(1).fireResistant().durability(2048)
    );

    public static final Item CLARENT_VISION = register(
            "clarent_vision",
            ClarentItem::new,
            new Item.Properties().stacksTo(1).fireResistant().durability(2048)
    );

    public static final Item PRIDWEN_VISION = register(
            "pridwen_vision",
            PridwenItem::new,
            new Item.Properties().stacksTo(1).fireResistant().durability(2048)
    );

    /**
     * All four grail items share one class and differ only in the DrinkableLiquid constant passed
     * in, so each liquid state is a separate registered item with the same 256 durability.
     */
    public static final Item HOLY_GRAIL_VISION = register(
            "holy_grail_vision",
            properties -> new HolyGrailItem(HolyGrailItem.DrinkableLiquid.EMPTY, properties),
            new Item.Properties().stacksTo(1).fireResistant().durability(256)
    );

    public static final Item HOLY_GRAIL_WATER_VISION = register(
            "holy_grail_water_vision",
            properties -> new HolyGrailItem(HolyGrailItem.DrinkableLiquid.WATER, properties),
            new Item.Properties().stacksTo(1).fireResistant().durability(256)
    );

    public static final Item HOLY_GRAIL_LAVA_VISION = register(
            "holy_grail_lava_vision", properties -> new HolyGrailItem(HolyGrailItem.DrinkableLiquid.LAVA, properties),
            new Item.Properties().stacksTo(1).fireResistant().durability(256)
    );

    public static final Item HOLY_GRAIL_MILK_VISION = register(
            "holy_grail_milk_vision", properties -> new HolyGrailItem(HolyGrailItem.DrinkableLiquid.MILK, properties),
            new Item.Properties().stacksTo(1).fireResistant().durability(256)
    );

    /**
     * A plain Item with no behaviour of its own; the UNOBTAINABLE tag reaches it only through the
     * description-tags data component.
     */
    public static final Item STAFF_OF_MERLIN = register(
            "merlin_staff",
            Item::new,
            new Item.Properties()
                    .rarity(Rarity.RARE)
                    .stacksTo(1)
                    .fireResistant()
                    .component(ModDataComponents.ITEM_DESCRIPTION_TAGS, new ItemDescriptionTags(ItemDescriptionTag.UNOBTAINABLE))
    );

    /**
     * Reading ModBlocks.CONSTRUCTION_TAPE forces ModBlocks to initialize first, which is what puts
     * the block into ModBlocks.REGISTRY before the path lookup.
     */
    public static final BlockItem CONSTRUCTION_TAPE = registerBlockPlacer(
            ModBlocks.CONSTRUCTION_TAPE,
            new Item.Properties()
                    .component(
                            ModDataComponents.ITEM_DESCRIPTION_TAGS,
                            new ItemDescriptionTags(ItemDescriptionTag.FLEETING)
                    )
    );
    public static final BlockItem LOOSE_CONSTRUCTION_TAPE = registerBlockPlacer(
            ModBlocks.LOOSE_CONSTRUCTION_TAPE,
            new Item.Properties()
                    .component(
                            ModDataComponents.ITEM_DESCRIPTION_TAGS,
                            new ItemDescriptionTags(ItemDescriptionTag.FLEETING)
                    )
    );
    public static final BlockItem CRYSTAL_BALL = registerBlockPlacer(
            ModBlocks.CRYSTAL_BALL,
            new Item.Properties()
    );
    public static final BlockItem DUNGEON_DOOR = registerBlockPlacer(
            ModBlocks.DUNGEON_DOOR,
            new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .component(
                            ModDataComponents.ITEM_DESCRIPTION_TAGS,
                            new ItemDescriptionTags(ItemDescriptionTag.CREATIVE)
                    )
    );
    public static final BlockItem DUNGEON_PORTAL = registerBlockPlacer(
            ModBlocks.DUNGEON_PORTAL,
            new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .component(
                            ModDataComponents.ITEM_DESCRIPTION_TAGS,
                            new ItemDescriptionTags(ItemDescriptionTag.CREATIVE)
                    )
    );
    public static final BlockItem BROWNSTEEL_BLOCK = registerBlockPlacer(
            ModBlocks.BROWNSTEEL_BLOCK,
            new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
    );

    /**
     * Starts a fresh builder and copies every existing entry with its attribute, modifier, slot
     * and display. The caller replaces the whole component, so anything not copied here would be
     * lost. If the component builder has no attribute modifiers, the returned builder is empty.
     */
    private static ItemAttributeModifiers.Builder copyExistingItemAttributes(DataComponentMap.Builder dataComponents) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        ItemAttributeModifiers oldModifiers = dataComponents.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (oldModifiers != null) {
            for (ItemAttributeModifiers.Entry entry : oldModifiers.modifiers()) {
                builder.add(entry.attribute(), entry.modifier(), entry.slot(), entry.display());
            }
        }
        return builder;
    }

    /**
     * Adds a flat ADD_VALUE modifier with a custom tooltip line in place of the default one. The
     * line is a leading space plus a translation key built from the operation's id with a
     * ".seconds" suffix. It takes the amount formatted by the vanilla modifier format and the
     * attribute's translated name, and it is coloured dark green.
     */
    private static void addSyntheticBaseModifier(
            ItemAttributeModifiers.Builder builder,
            Holder<Attribute> attribute,
            Identifier id,
            double amount,
            EquipmentSlotGroup group
    ) {
        builder.add(attribute, new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE), group,
                ItemAttributeModifiers.Display.override(
                        CommonComponents.space()
                                .append(
                                        Component.translatable(
                                                "attribute.modifier.equals." + AttributeModifier.Operation.ADD_VALUE.id()
                                                        + ".seconds",
                                                ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(amount),
                                                Component.translatable(attribute.value().getDescriptionId())
                                        )
                                )
                                .withStyle(ChatFormatting.DARK_GREEN)
                )
        );
    }

    /**
     * Only Items.SHIELD is changed; any other item returns with its components untouched. The
     * parry window is added to the HAND slot group, so the shield grants it in either hand.
     */
    public static void modifyExistingItems(DataComponentMap.Builder components, HolderLookup.Provider context, Item item) {
        if (item == Items.SHIELD) {
            ItemAttributeModifiers.Builder modifiers = copyExistingItemAttributes(components);
            addSyntheticBaseModifier(
                    modifiers,
                    ModAttributes.BLOCK_PARRY_WINDOW,
                    ModAttributes.BASE_BLOCK_PARRY_WINDOW_ID,
                    ItemAttackBlockParrying.GENERIC_PARRY_WINDOW,
                    EquipmentSlotGroup.HAND
            );
            // This has to come after the copy and the add, because set replaces the shield's whole
            // modifier list with the rebuilt one.
            components.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers.build());
        }
    }
}
