/*
 * Start-up smoke tests. After Game.start, a fixed list of ids must resolve in their registries,
 * the parry-window attribute must reach Merlin, Mordred and the vanilla shield, and the main
 * creative tab must hold exactly twelve entries. A second test checks that
 * EchoesOfAvalon.tryInvokeMethod finds a static hook by its parameter types. A third checks that
 * the serialized names of several mod enums stay lowercase ASCII under a Turkish default locale.
 */
package fenmerex.echoes_of_avalon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.LooseConstructionTapeBlock;
import fenmerex.echoes_of_avalon.common.item.HolyGrailItem;
import fenmerex.echoes_of_avalon.common.item.ItemDescriptionTag;
import fenmerex.echoes_of_avalon.init.ModAttributes;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;
import fenmerex.echoes_of_avalon.init.ModItems;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.client.main.Game;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static void assertRegistered(Registry<?> registry, String... paths) {
        // Each path is looked up under the mod's namespace through EchoesOfAvalon.id. A null
        // result fails the test with a message naming both the registry and the missing path.
        // Called with no paths, it checks nothing.
        for (String path : paths) assertNotNull(registry.getValue(EchoesOfAvalon.id(path)), registry + " lacks " + path);
    }

    @Test
    void startRegistersEverythingTheModDeclares() {
        // Every registry and attribute check below relies on this call having loaded the game
        // first.
        Game.start("Dev");
        assertRegistered(BuiltInRegistries.BLOCK, "loose_construction_tape", "crystal_cube", "dungeon_door", "dungeon_portal", "brownsteel_block");
        assertRegistered(BuiltInRegistries.ITEM, "caliburn_vision", "clarent_vision", "pridwen_vision", "holy_grail_vision", "merlin_staff", "crystal_cube");
        assertRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "crystal_cube");
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "merlin", "camelot_guard", "camelot_archer", "camelot_spearman", "camelot_cavalry", "mordred");
        assertRegistered(BuiltInRegistries.MOB_EFFECT, "cleansing_ward", "dampening");
        assertRegistered(BuiltInRegistries.PARTICLE_TYPE, "lightning_strike", "merlin_shockwave");
        assertRegistered(BuiltInRegistries.DATA_COMPONENT_TYPE, "item_charge", "item_description_tags");
        assertRegistered(BuiltInRegistries.ATTRIBUTE, "block_parry_window");
        assertRegistered(BuiltInRegistries.CUSTOM_STAT, "talked_to_merlin", "knows_merlins_name");
        assertRegistered(BuiltInRegistries.TICKET_TYPE, "wandering_merlin");
        assertRegistered(NeoForgeRegistries.ENTITY_DATA_SERIALIZERS, "merlin_state");
        assertRegistered(NeoForgeRegistries.ATTACHMENT_TYPES, "anim_state");

        assertTrue(DefaultAttributes.getSupplier(ModEntityTypes.MERLIN).hasAttribute(ModAttributes.BLOCK_PARRY_WINDOW));
        assertTrue(DefaultAttributes.getSupplier(ModEntityTypes.MORDRED).hasAttribute(ModAttributes.BLOCK_PARRY_WINDOW));
        // The shield's modifiers are compared through their string form, so this passes whenever
        // that text mentions block_parry_window anywhere.
        assertTrue(Items.SHIELD.components().get(DataComponents.ATTRIBUTE_MODIFIERS).toString().contains("block_parry_window"));
        List<?> tab = ModLoader.tabContents(ResourceKey.create(Registries.CREATIVE_MODE_TAB, EchoesOfAvalon.id("main")), false);
        // The count is exact, so adding an item to the main tab or removing one means changing
        // this number.
        assertEquals(12, tab.size());
        assertTrue(tab.contains(ModItems.CALIBURN_VISION));
    }

    /**
     * An empty hook whose registerEvents takes two IEventBus parameters. The test below passes
     * this class's binary name so tryInvokeMethod can reach the method by reflection.
     */
    public static final class DataGen {
        public static void registerEvents(IEventBus modBus, IEventBus neoBus) {}
    }

    @Test
    void dataGenHookIsFoundByItsInterfaceParameters() {
        // Two bus arguments match the two-parameter signature, so the call succeeds. With a single
        // bus, no registerEvents overload fits and the call returns false instead of throwing.
        assertTrue(EchoesOfAvalon.tryInvokeMethod(true, DataGen.class.getName(), null, "registerEvents", NeoForge.EVENT_BUS, NeoForge.EVENT_BUS));
        assertFalse(EchoesOfAvalon.tryInvokeMethod(false, DataGen.class.getName(), null, "registerEvents", NeoForge.EVENT_BUS));
    }

    @Test
    void serializedNamesIgnoreATurkishDefaultLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            // The four value arrays are flattened into one stream. A failing value reports its own
            // serialized name as the assertion message.
            Stream.<StringRepresentable[]>of(LooseConstructionTapeBlock.Type.values(), LooseConstructionTapeBlock.Connection.values(), HolyGrailItem.DrinkableLiquid.values(), ItemDescriptionTag.values())
                    .flatMap(Arrays::stream).forEach(value -> assertTrue(value.getSerializedName().matches("[a-z_]+"), value.getSerializedName()));
        } finally {
            // The locale is restored in finally, so a failed assertion cannot leave Turkish set
            // for other tests running in the same JVM.
            Locale.setDefault(locale);
        }
    }
}
