// Stand-in for Minecraft's DefaultAttributes: only what Echoes of Avalon calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    /**
     * Only players, cows and zombies have suppliers here, while Minecraft registers one for each
     * of its living entity types.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.COW, Cow.createAttributes().build(),
            EntityType.ZOMBIE, Zombie.createAttributes().build()));

    private DefaultAttributes() {}

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type.getDescriptionId());
        return supplier;
    }

    public static List<EntityType<? extends LivingEntity>> types() { return List.copyOf(SUPPLIERS.keySet()); }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
