// Stand-in for NeoForge's RegisterGuiLayersEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Identifier> order;
    private final Map<Identifier, GuiLayer> layers = new HashMap<>();

    public RegisterGuiLayersEvent(List<Identifier> vanillaOrder) { this.order = new ArrayList<>(vanillaOrder); }

    /**
     * A repeated id is inserted into the order a second time here; NeoForge instead rejects a
     * layer name that is already registered.
     */
    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        int index = order.indexOf(other);
        if (index < 0) throw new IllegalArgumentException("Unknown GUI layer " + other);
        order.add(index, id);
        layers.put(id, layer);
    }

    public List<Identifier> getOrder() { return Collections.unmodifiableList(order); }

    public Map<Identifier, GuiLayer> getLayers() { return Collections.unmodifiableMap(layers); }
}
