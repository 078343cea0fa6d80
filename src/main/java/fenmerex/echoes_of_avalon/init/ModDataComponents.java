/*
 * Registers two item data components, each saved with its codec and synced to clients with its
 * stream codec.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.common.item.component.ItemDescriptionTags;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;

public class ModDataComponents {
    public static final RegistryRelay<DataComponentType<?>> REGISTRY = new RegistryRelay<>(Registries.DATA_COMPONENT_TYPE, EchoesOfAvalon::id);

    /**
     * persistent supplies the codec used for saving, networkSynchronized the one used over the
     * network, and cacheEncoding caches encoded results for repeated values.
     */
    public static final DataComponentType<ItemDescriptionTags> ITEM_DESCRIPTION_TAGS = REGISTRY.registerDirect("item_description_tags", new DataComponentType.Builder<ItemDescriptionTags>()
            .persistent(ItemDescriptionTags.CODEC)
            .networkSynchronized(ItemDescriptionTags.STREAM_CODEC)
            .cacheEncoding()
            .build());

    /**
     * Built the same way as ITEM_DESCRIPTION_TAGS, but for ItemCharge.
     */
    public static final DataComponentType<ItemCharge> ITEM_CHARGE = REGISTRY.registerDirect("item_charge", new DataComponentType.Builder<ItemCharge>()
            .persistent(ItemCharge.CODEC)
            .networkSynchronized(ItemCharge.STREAM_CODEC)
            .cacheEncoding()
            .build()
    );
}
