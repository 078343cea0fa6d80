/*
 * Builds Merlin entities. create refuses outside the overworld, and on the server it also refuses
 * while the level's manager already holds a live Merlin. Otherwise each new server-side entity
 * goes to the manager so its saved state is restored.
 */
package fenmerex.echoes_of_avalon.common.entitiy.npc;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.entity.EntityAttachments;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class MerlinEntityType extends EntityType<Merlin> {
    public MerlinEntityType(ResourceKey<EntityType<?>> key, float width, float height, float eyeHeight, int clientTrackingRange) {
        // Defaults the update interval to 3 ticks.
        this(key, width, height, eyeHeight, clientTrackingRange, 3);
    }

    public MerlinEntityType(ResourceKey<EntityType<?>> key, float width, float height, float eyeHeight, int clientTrackingRange, int updateInterval) {
        super(
                Merlin::new,
                MobCategory.MISC,
                false,
                true,
                true,
                true,
                ImmutableSet.of(),
                EntityDimensions.scalable(width, height).withEyeHeight(eyeHeight).withAttachments(EntityAttachments.builder()),
                1.0F,
                clientTrackingRange,
                updateInterval,
                Util.makeDescriptionId("entity", key.identifier()),
                Optional.empty(),
                FeatureFlags.VANILLA_SET,
                true
        );
    }

    /**
     * Returning null means no entity is made. Any server-side entity returned here has already
     * gone through manager.load.
     */
    @Override
    public @Nullable Merlin create(Level level, EntitySpawnReason reason) {
        if (!MerlinManager.isValidForLevelType(level.dimension())) {
            return null;
        }

        if (level.isClientSide()) {
            // the client has no manager, so create the entity directly
            return super.create(level, reason);
        }

        // Throws if the level has no manager. The dimension check above lets only overworld levels
        // reach this.
        MerlinManager manager = MerlinManager.getOrThrow((ServerLevel) level);
        if (manager.getMerlin() != null) {
            return null;
        }

        Merlin merlin = super.create(level, reason);
        // load copies the stored snapshot into the fresh entity and records it as the live one. If
        // load refuses, the fresh entity is not returned and the result is null.
        if (merlin != null && manager.load(merlin)) {
            return merlin;
        }

        return null;
    }
}
