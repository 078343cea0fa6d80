// Stand-in for Minecraft's ResourceKey: only what Echoes of Avalon calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
    private final Identifier registryName;
    private final Identifier identifier;

    private ResourceKey(Identifier registryName, Identifier identifier) {
        this.registryName = registryName;
        this.identifier = identifier;
    }

    /**
     * Each call builds a new key, while Minecraft interns keys so that equal ones are the same
     * object.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) { return new ResourceKey<>(registryKey.identifier, id); }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier registryName) { return new ResourceKey<>(ROOT, registryName); }

    public Identifier identifier() { return identifier; }

    public ResourceKey<Registry<T>> registryKey() { return createRegistryKey(registryName); }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceKey<?> other && registryName.equals(other.registryName) && identifier.equals(other.identifier); }

    @Override
    public int hashCode() { return 31 * registryName.hashCode() + identifier.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + identifier + "]"; }
}
