// Stand-in for NeoForge's FMLEnvironment: only what Echoes of Avalon calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Starts as CLIENT here; NeoForge sets it from the launch side.
     */
    private static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}

    public static Dist getDist() { return dist; }

    public static void setDist(Dist value) { dist = value; }
}
