// Stand-in for Minecraft's Property: only what Echoes of Avalon calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Equality here is identity, whereas Minecraft's Property compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String serialized) {
        return getPossibleValues().stream().filter(value -> getName(value).equals(serialized)).findFirst();
    }

    @Override
    public String toString() { return name; }
}
