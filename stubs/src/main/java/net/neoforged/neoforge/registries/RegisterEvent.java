// Stand-in for NeoForge's RegisterEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.key(); }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
        if (!registryKey.equals(registry.key())) return;
        Registry<T> target = (Registry<T>) registry;
        consumer.accept((key, value) -> Registry.register(target, key, value));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceKey<T> key, T value);
    }
}
