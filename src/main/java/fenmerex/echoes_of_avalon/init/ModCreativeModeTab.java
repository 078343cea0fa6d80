/*
 * Defines the mod's own creative tab and adds a few blocks to vanilla tabs. The tab lists its
 * items in the order of the accept calls and uses the crystal ball as its icon.
 * onBuildCreativeModeTabContents is called with a tab key; it puts the dungeon blocks in the
 * operator tab and the tape blocks in the building blocks tab.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class ModCreativeModeTab {
    public static RegistryRelay<CreativeModeTab> REGISTRY = new RegistryRelay<>(Registries.CREATIVE_MODE_TAB, EchoesOfAvalon::id);

    public static final CreativeModeTab INSTANCE = REGISTRY.registerDirect("main",
            CreativeModeTab.builder()
                    .title(Component.translatable("item_group.echoes_of_avalon"))
                    .icon(() -> new ItemStack(ModItems.CRYSTAL_BALL))
                    .displayItems((params, ingredients) -> {
                        ingredients.accept(ModItems.BROWNSTEEL_NUGGET);
                        ingredients.accept(ModItems.BROWNSTEEL_INGOT);
                        ingredients.accept(ModItems.BROWNSTEEL_BLOCK);
                        ingredients.accept(ModItems.LAPIS_EXILIS_CRUMB);
                        ingredients.accept(ModItems.CRYSTAL_BALL);
                        ingredients.accept(ModItems.CALIBURN_VISION);
                        ingredients.accept(ModItems.PRIDWEN_VISION);
                        ingredients.accept(ModItems.CLARENT_VISION);
                        ingredients.accept(ModItems.HOLY_GRAIL_VISION);
                        ingredients.accept(ModItems.HOLY_GRAIL_WATER_VISION);
                        ingredients.accept(ModItems.HOLY_GRAIL_LAVA_VISION);
                        ingredients.accept(ModItems.HOLY_GRAIL_MILK_VISION);
                    })
                    .build()
    );

    public static void onBuildCreativeModeTabContents(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output ingredients) {
        // The dungeon blocks are offered only when the parameters have permissions. For the
        // operator tab without permissions, the else branch is skipped too, because the key is not
        // BUILDING_BLOCKS, so nothing is added. Every other tab also gets nothing.
        if (tabKey.equals(CreativeModeTabs.OP_BLOCKS) && params.hasPermissions()) {
            ingredients.accept(ModItems.DUNGEON_PORTAL);
            ingredients.accept(ModItems.DUNGEON_DOOR);
        } else if (tabKey.equals(CreativeModeTabs.BUILDING_BLOCKS)) {
            ingredients.accept(ModItems.CONSTRUCTION_TAPE);
            ingredients.accept(ModItems.LOOSE_CONSTRUCTION_TAPE);
        }
    }
}
