// Stand-in for NeoForge's AddClientReloadListenersEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, ReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, ReloadListener listener) { listeners.put(id, listener); }

    public Map<Identifier, ReloadListener> getListeners() { return Collections.unmodifiableMap(listeners); }

    @FunctionalInterface
    public interface ReloadListener {
        CompletableFuture<Void> reload(Object state, Executor preparationExecutor, Barrier barrier, Executor reloadExecutor);
    }

    @FunctionalInterface
    public interface Barrier {
        <T> CompletableFuture<T> wait(T preparedValue);
    }
}
