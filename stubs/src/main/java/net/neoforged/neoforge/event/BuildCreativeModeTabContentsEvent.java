// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters parameters) {
        this.tabKey = tabKey;
        this.parameters = parameters;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public CreativeModeTab.ItemDisplayParameters getParameters() { return parameters; }

    @Override
    public void accept(Item item) { entries.add(item); }

    public List<Item> getEntries() { return Collections.unmodifiableList(entries); }
}
