// Stand-in for Minecraft's BuiltInRegistries: only what Echoes of Avalon calls.
package net.minecraft.core.registries;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.StatType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final Registry<SoundEvent> SOUND_EVENT = getOrCreate(Registries.SOUND_EVENT);
    public static final Registry<Block> BLOCK = getOrCreate(Registries.BLOCK);
    public static final Registry<Item> ITEM = getOrCreate(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = getOrCreate(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = getOrCreate(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = getOrCreate(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = getOrCreate(Registries.ATTRIBUTE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = getOrCreate(Registries.PARTICLE_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = getOrCreate(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = getOrCreate(Registries.CREATIVE_MODE_TAB);
    public static final Registry<StatType<?>> STAT_TYPE = getOrCreate(Registries.STAT_TYPE);
    public static final Registry<Identifier> CUSTOM_STAT = getOrCreate(Registries.CUSTOM_STAT);
    public static final Registry<TicketType> TICKET_TYPE = getOrCreate(Registries.TICKET_TYPE);

    private BuiltInRegistries() {}

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> getOrCreate(ResourceKey<? extends Registry<T>> key) {
        Registry<?> existing = REGISTRY.getValue(key.identifier());
        if (existing != null) return (Registry<T>) existing;
        return Registry.register(REGISTRY, key.identifier(), new MappedRegistry<>(key));
    }

    public static <T> HolderGetter<T> acquireBootstrapRegistrationLookup(Registry<T> registry) { return registry; }
}
