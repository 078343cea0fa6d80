package fenmerex.echoes_of_avalon.init;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.NotNull;

/**
 * This class takes care of registration on a registry-by-registry basis
 * @param <T> The registry's base element type
 */
@SuppressWarnings("unused")
public class RegistryRelay<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Function<String, Identifier> idGen;
    /**
     * The LinkedHashMap keeps insertion order, so entries reach the game registry in the order the
     * fields declare them.
     */
    private final Map<DeferredHolder<T, @NotNull T>, T> registrar = new LinkedHashMap<>();
    /**
     * This is a live view, not a snapshot: values registered later still show up in it.
     */
    private final Collection<T> readOnlyValues = Collections.unmodifiableCollection(registrar.values());

    public RegistryRelay(ResourceKey<? extends Registry<T>> registry, Function<String, Identifier> keyCreator) {
        this.registryKey = registry;
        this.idGen = keyCreator;
    }

    /**
     * Direct-register a new element in the registry
     * @param id The registry relative path for this object
     * @param obj The registry element being registered
     * @param <U> The type of the object being registered
     * @return The object being registered, fully unwrapped for immediate use
     */
    public <U extends T> U registerDirect(String id, U obj) {
        return registerDirect(this.createIdentifier(id), obj);
    }

    /**
     * Direct-register a new element in the registry
     * @param id The identifier for this object
     * @param obj The registry element being registered
     * @param <U> The type of the object being registered
     * @return The object being registered, fully unwrapped for immediate use
     */
    public <U extends T> U registerDirect(Identifier id, U obj) {
        // The object is returned at once for use in static fields, but it exists in the game
        // registry only after registerContents handles the matching RegisterEvent.
        this.registrar.put(DeferredHolder.create(this.registryKey, id), obj);
        return obj;
    }

    /**
     * Register a new element in the registry (registered element will still be processed lazily)
     * @param id The registry relative path for this object
     * @param obj The registry element being registered
     * @return The object being registered, inside a lazy holder for this registry
     */
    public Holder<T> registerHolder(String id, T obj) {
        return this.registerHolder(this.createIdentifier(id), obj);
    }

    /**
     * Register a new element in the registry (registered element will still be processed lazily)
     * @param id The identifier for this object
     * @param obj The registry element being registered
     * @return The object being registered, inside a lazy holder for this registry
     */
    public Holder<T> registerHolder(Identifier id, T obj) {
        // The holder stays unbound until this relay's RegisterEvent runs, so it can be stored
        // early but not resolved early.
        DeferredHolder<T, @NotNull T> holder = DeferredHolder.create(this.registryKey, id);
        this.registrar.put(holder, obj);
        return holder;
    }

    /**
     * @return The registry key of this relay
     */
    public ResourceKey<? extends Registry<T>> registryKey() {
        return this.registryKey;
    }

    /**
     * Create a full identifier for this registry via the registry's internal ID generator
     * @param id The registry relative path for this object
     * @return The identifier
     */
    public Identifier createIdentifier(String id) {
        return this.idGen.apply(id);
    }

    /**
     * Create a key for some object to be registered within this {@link RegistryRelay}.
     * @param id The registry relative path for this object
     * @return The resource key
     */
    public ResourceKey<T> createKey(String id) {
        return this.createKey(this.createIdentifier(id));
    }

    /**
     * Create a key for some object to be registered within this {@link RegistryRelay}.
     * @param location The absolute identifier for this object
     * @return The resource key
     */
    public ResourceKey<T> createKey(Identifier location) {
        return ResourceKey.create(this.registryKey(), location);
    }

    /**
     * Provide a reverse-lookup compatible with this registry relay
     * @param value The value to perform the reverse-lookup
     * @return The identifier (without the registry key prepended) for the supplied value
     */
    public Identifier getIdentifierOrThrow(T value) {
        // Lookup is a linear scan by reference identity (==), not equals(), so only the exact
        // instance passed to this relay is found.
        for (Map.Entry<DeferredHolder<T, @NotNull T>, T> registryPair : this.registrar.entrySet()) {
            if (registryPair.getValue() == value) {
                return registryPair.getKey().getId();
            }
        }

        throw new IllegalArgumentException("Supplied value '" + value.toString() + "' is not registered with this registry relay! (registry key: " + this.registryKey.toString() + ")");
    }

    /**
     * @return This relay's registrar values, piped into a read-only Collection
     */
    public Collection<T> values() {
        return this.readOnlyValues;
    }

    public void registerContents(RegisterEvent event) {
        // RegisterEvent fires once for each registry, so this check makes the relay act only on
        // its own registry.
        if (Objects.equals(event.getRegistryKey(), registryKey())) {
            event.register(this.registryKey(), registerHelper -> {
                for (Map.Entry<DeferredHolder<T, @NotNull T>, T> registryPair : this.registrar.entrySet()) {
                    registerHelper.register(registryPair.getKey().getKey(), registryPair.getValue());
                    // this is purely just to prompt the 'DeferredHolder#bind' method to get caught, to prevent "unbound reference" errors
                    // this is done because a 'DeferredHolder' can, at its core, supply an ID that might not actually be present in a registry!
                    registryPair.getKey().isBound();
                }
            });
        }
    }
}
