// Stand-in for Minecraft's Attributes: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = register("block_interaction_range", 4.5, 0.0, 64.0);

    private Attributes() {}

    private static Holder<Attribute> register(String id, double defaultValue, double min, double max) {
        // These are direct holders and are never registered, whereas Minecraft registers each
        // attribute and returns reference holders.
        return Holder.direct(new RangedAttribute("attribute.name." + id, defaultValue, min, max).setSyncable(true));
    }
}
