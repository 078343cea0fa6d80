// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.client.network.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {
    private final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> handlers = new LinkedHashMap<>();

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) { handlers.put(type, handler); }

    public Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> getHandlers() { return Collections.unmodifiableMap(handlers); }
}
