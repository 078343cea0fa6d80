// Stand-in for Minecraft's Fluid: only what Echoes of Avalon calls.
package net.minecraft.world.level.material;

import java.util.Objects;

import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public class Fluid {
    private final String name;
    private final @Nullable TagKey<Fluid> tag;
    private final FluidState source;

    public Fluid(String name, @Nullable TagKey<Fluid> tag) {
        this.name = name;
        this.tag = tag;
        this.source = new FluidState(this, tag != null);
    }

    public FluidState defaultFluidState() { return source; }

    public boolean isEmpty() { return tag == null; }

    /**
     * A fluid holds at most one tag here, while Minecraft checks the fluid against every tag it is
     * registered in.
     */
    public boolean is(TagKey<Fluid> tagKey) { return Objects.equals(tag, tagKey); }

    @Override
    public String toString() { return name; }
}
