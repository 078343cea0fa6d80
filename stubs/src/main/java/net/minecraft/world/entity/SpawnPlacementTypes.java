// Stand-in for Minecraft's SpawnPlacementTypes: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> !level.getBlockState(pos.below()).isAir() && level.getBlockState(pos).isAir();

    private SpawnPlacementTypes() {}
}
