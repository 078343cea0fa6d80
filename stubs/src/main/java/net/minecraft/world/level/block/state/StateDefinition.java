// Stand-in for Minecraft's StateDefinition: only what Echoes of Avalon calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

// Every combination of the owner's property values, made once; the first one is the "any" state.
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final List<Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        // Properties keep the order they were added in; Minecraft's StateDefinition sorts them by
        // name, so getProperties can list them differently.
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        List<S> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, combo);
            byValues.put(Map.copyOf(combo), state);
            made.add(state);
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = Map.copyOf(byValues);
        made.forEach(state -> state.setSiblings(table));
        this.states = List.copyOf(made);
    }

    public O getOwner() { return owner; }

    public List<Property<?>> getProperties() { return properties; }

    public List<S> getPossibleStates() { return states; }

    public S any() { return states.getFirst(); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only a repeated name is rejected here; Minecraft's builder also rejects names and values
         * outside lower-case letters, digits and underscores, and properties with fewer than two
         * values.
         */
        public Builder<O, S> add(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                if (properties.putIfAbsent(property.getName(), property) != null) {
                    throw new IllegalArgumentException(owner + " has property " + property.getName() + " twice");
                }
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
