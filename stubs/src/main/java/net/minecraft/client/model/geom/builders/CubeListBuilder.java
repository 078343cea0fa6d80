// Stand-in for Minecraft's CubeListBuilder: only what Echoes of Avalon calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int x, int y) { xTexOffs = x; yTexOffs = y; return this; }

    public CubeListBuilder mirror() { mirror = true; return this; }

    /**
     * The texture offset and mirror flag never reach the cube, which keeps only its grown bounds,
     * whereas Minecraft uses both to map the texture.
     */
    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new ModelPart.Cube(x - grow.growX, y - grow.growY, z - grow.growZ, x + width + grow.growX, y + height + grow.growY, z + depth + grow.growZ));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) { return addBox(x, y, z, width, height, depth, CubeDeformation.NONE); }

    List<ModelPart.Cube> cubes() { return cubes; }
}
