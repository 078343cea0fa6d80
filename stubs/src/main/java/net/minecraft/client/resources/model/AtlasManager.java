// Stand-in for Minecraft's AtlasManager: only what Echoes of Avalon calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    /**
     * Unknown ids get a new atlas; Minecraft throws.
     */
    public TextureAtlas getAtlasOrThrow(Identifier id) { return atlases.computeIfAbsent(id, TextureAtlas::new); }
}
