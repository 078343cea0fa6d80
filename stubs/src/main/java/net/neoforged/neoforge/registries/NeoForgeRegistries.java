// Stand-in for NeoForge's NeoForgeRegistries: only what Echoes of Avalon calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import org.jspecify.annotations.Nullable;

public final class NeoForgeRegistries {
    public static final Registry<EntityDataSerializer<?>> ENTITY_DATA_SERIALIZERS = BuiltInRegistries.getOrCreate(Keys.ENTITY_DATA_SERIALIZERS);
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.getOrCreate(Keys.ATTACHMENT_TYPES);

    private NeoForgeRegistries() {}

    static @Nullable Registry<?> lookup(ResourceKey<? extends Registry<?>> registryKey) { return BuiltInRegistries.REGISTRY.getValue(registryKey.identifier()); }

    public static final class Keys {
        public static final ResourceKey<Registry<EntityDataSerializer<?>>> ENTITY_DATA_SERIALIZERS = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "entity_data_serializers"));
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));

        private Keys() {}
    }
}
