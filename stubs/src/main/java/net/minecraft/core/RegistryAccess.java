// Stand-in for Minecraft's RegistryAccess: only what Echoes of Avalon calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {
        // This stub creates an unknown registry on demand, whereas Minecraft throws.
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) { return (Registry<T>) BuiltInRegistries.getOrCreate((ResourceKey) registryKey); }
    };

    @Override
    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);
}
