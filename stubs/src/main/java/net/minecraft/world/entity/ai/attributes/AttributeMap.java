// Stand-in for Minecraft's AttributeMap: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return supplier.hasAttribute(attribute); }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        if (!supplier.hasAttribute(attribute)) return null;
        return instances.computeIfAbsent(attribute, a -> new AttributeInstance(a, supplier.getBaseValue(a)));
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getValue();
    }
}
