// Stand-in for NeoForge's EntityAttributeModificationEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final List<EntityType<? extends LivingEntity>> types;
    private final Map<EntityType<? extends LivingEntity>, List<Holder<Attribute>>> added = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) { this.types = List.copyOf(types); }

    public List<EntityType<? extends LivingEntity>> getTypes() { return types; }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) { added.computeIfAbsent(type, t -> new ArrayList<>()).add(attribute); }

    public Map<EntityType<? extends LivingEntity>, List<Holder<Attribute>>> getAdded() { return Collections.unmodifiableMap(added); }
}
