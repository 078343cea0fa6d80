// Stand-in for Minecraft's EntityAttachments: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public record EntityAttachments(float width, float height) {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public EntityAttachments build(float width, float height) { return new EntityAttachments(width, height); }
    }
}
