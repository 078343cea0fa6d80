// Stand-in for Minecraft's EntityDimensions: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

/**
 * This stub sets eye height to 0.85 of height in scalable; any other dimension method from
 * Minecraft is absent.
 */
public record EntityDimensions(float width, float height, float eyeHeight, EntityAttachments attachments, boolean fixed) {
    private static final float DEFAULT_EYE_HEIGHT_RATIO = 0.85F;

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * DEFAULT_EYE_HEIGHT_RATIO, EntityAttachments.builder().build(width, height), false);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight, attachments, fixed); }

    public EntityDimensions withAttachments(EntityAttachments.Builder builder) {
        return new EntityDimensions(width, height, eyeHeight, builder.build(width, height), fixed);
    }
}
