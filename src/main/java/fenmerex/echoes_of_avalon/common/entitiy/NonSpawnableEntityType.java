/*
 * An EntityType whose create(Level, EntitySpawnReason) always returns null, so creation through
 * that method yields no entity. Its constructors build the type from a registry key plus a width,
 * height and eye height. They derive the description id from the key's identifier and use no loot
 * table and the vanilla feature set.
 */
package fenmerex.echoes_of_avalon.common.entitiy;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachments;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class NonSpawnableEntityType<T extends Entity> extends EntityType<T> {
    public NonSpawnableEntityType(ResourceKey<EntityType<?>> key, EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, int clientTrackingRange, boolean allowedInPeaceful) {
        // Defaults the update interval to 3.
        this(key, factory, category, width, height, eyeHeight, clientTrackingRange, 3, allowedInPeaceful);
    }

    public NonSpawnableEntityType(ResourceKey<EntityType<?>> key, EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, int clientTrackingRange, int updateInterval, boolean allowedInPeaceful) {
        // The dimensions are scalable from the given width and height, carry the given eye height,
        // and use a default attachments builder.
        super(factory, category, false, false, true, true, ImmutableSet.of(),
                EntityDimensions.scalable(width, height).withEyeHeight(eyeHeight).withAttachments(EntityAttachments.builder()),
                1f, clientTrackingRange, updateInterval, Util.makeDescriptionId("entity", key.identifier()), Optional.empty(), FeatureFlags.VANILLA_SET, allowedInPeaceful
        );
    }

    @Override
    public @Nullable T create(Level level, EntitySpawnReason spawnReason) {
        return null;
    }
}
