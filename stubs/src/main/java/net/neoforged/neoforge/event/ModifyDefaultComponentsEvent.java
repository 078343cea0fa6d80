// Stand-in for NeoForge's ModifyDefaultComponentsEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event;

import java.util.Map;
import java.util.function.BiPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {
    private final Map<Item, DataComponentMap.Builder> components;
    private final HolderLookup.Provider registries;

    public ModifyDefaultComponentsEvent(Map<Item, DataComponentMap.Builder> components, HolderLookup.Provider registries) {
        this.components = components;
        this.registries = registries;
    }

    public void modifyMatching(BiPredicate<Item, DataComponentMap.Builder> predicate, Modifier modifier) {
        components.forEach((item, builder) -> { if (predicate.test(item, builder)) modifier.modify(builder, registries, item); });
    }

    @FunctionalInterface
    public interface Modifier {
        void modify(DataComponentMap.Builder components, HolderLookup.Provider registries, Item item);
    }
}
