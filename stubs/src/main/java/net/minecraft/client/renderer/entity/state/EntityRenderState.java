// Stand-in for Minecraft's EntityRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class EntityRenderState {
    public @Nullable EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public int outlineColor;
    public final List<ShadowPiece> shadowPieces = new ArrayList<>();

    public record ShadowPiece(float radius, float alpha) {}
}
