/*
 * Holds a fixed set of named animation definitions, each given a numeric id, so animations can be
 * looked up by name or by id and the id can travel as a compact integer. A Builder collects
 * entries through addAnim, and build requires the chosen default name to be present. The finished
 * bank keeps read-only views of the builder's two maps. Every lookup that misses logs the miss and
 * falls back to the default animation, id or key instead of failing.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import it.unimi.dsi.fastutil.ints.Int2ObjectArrayMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

public class AnimBank {
    /**
     * Ids run 0, 1, 2 and so on in the order names were first added, and key2Id maps each name to
     * its id here.
     */
    private final Int2ObjectMap<AnimDefinition> id2Anim;
    private final Object2IntMap<String> key2Id;
    private final String defaultKey;
    private final int defaultId;

    private AnimBank(Builder builder, String defaultKey, int defaultId) {
        this.id2Anim = Int2ObjectMaps.unmodifiable(builder.id2Anim);
        this.key2Id = Object2IntMaps.unmodifiable(builder.key2Id);
        this.defaultKey = defaultKey;
        this.defaultId = defaultId;
    }

    public AnimDefinition getDefaultAnimation() {
        return this.id2Anim.get(defaultId);
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public int getDefaultId() {
        return defaultId;
    }

    /**
     * Unknown ids, including negative ones, return the default definition rather than null.
     */
    public AnimDefinition byId(int i) {
        if (!id2Anim.containsKey(i)) {
            EchoesOfAvalon.LOG.info("Attempted to fetch an unknown animation of id " + i + " from the AnimBank");
            return getDefaultAnimation();
        }
        return id2Anim.get(i);
    }

    public AnimDefinition byKey(String key) {
        if (!key2Id.containsKey(key)) {
            EchoesOfAvalon.LOG.info("Attempted to fetch an unknown animation '" + key + "' from the AnimBank");
            return getDefaultAnimation();
        }
        return byId(key2Id.getInt(key));
    }

    public int getId(String key) {
        if (!key2Id.containsKey(key)) {
            EchoesOfAvalon.LOG.info("Attempted to fetch an unknown id for the animation '" + key + "' from the AnimBank");
            return getDefaultId();
        }
        return key2Id.getInt(key);
    }

    public String getKey(int id) {
        // Linear scan over all names; each name holds a distinct id, so the first match is the
        // only one.
        for (Object2IntMap.Entry<String> entry : key2Id.object2IntEntrySet()) {
            if (entry.getIntValue() == id) {
                return entry.getKey();
            }
        }
        EchoesOfAvalon.LOG.info("Attempted to fetch an unknown key for the animation id #" + id + " from the AnimBank");
        return getDefaultKey();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Int2ObjectMap<AnimDefinition> id2Anim = new Int2ObjectArrayMap<>();
        private final Object2IntMap<String> key2Id = new Object2IntOpenHashMap<>();

        private Builder() { }

        public Builder addAnim(String name, AnimDefinition.Builder builder) {
            // A repeated name is ignored: the first definition registered under it stays, and the
            // second AnimDefinition.Builder is never built.
            if (!key2Id.containsKey(name)) {
                int id = id2Anim.size(); // ids are equal to the length of the array, so that they don't collide with existing ids
                key2Id.put(name, id);
                // The definition is built with the registered name, so its getName always matches
                // its key in this bank.
                id2Anim.put(id, builder.build(name));
            }
            return this;
        }

        /**
         * Throws IllegalStateException if the default name was never added, so getDefaultAnimation
         * cannot return null on a built bank.
         */
        public AnimBank build(String defaultAnimation) {
            if (!key2Id.containsKey(defaultAnimation)) {
                throw new IllegalStateException("The built bank does not contain a '" + defaultAnimation + "' animation to set the default to!");
            }
            // The default's id is resolved once here, so later default lookups need no name
            // search.
            return new AnimBank(this, defaultAnimation, key2Id.getInt(defaultAnimation));
        }
    }
}
