// Stand-in for Minecraft's Fluids: only what Echoes of Avalon calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", null);
    public static final Fluid WATER = new Fluid("water", FluidTags.WATER);
    public static final Fluid LAVA = new Fluid("lava", FluidTags.LAVA);

    private Fluids() {}
}
