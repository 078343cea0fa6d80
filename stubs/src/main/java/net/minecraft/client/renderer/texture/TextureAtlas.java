// Stand-in for Minecraft's TextureAtlas: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTexture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    public static final int SIZE = 256;
    public static final int SPRITE_SIZE = 16;

    private final Identifier location;
    private final GpuTexture texture = new GpuTexture(SIZE, SIZE);
    private final Map<Identifier, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(Identifier location) { this.location = location; }

    public GpuTexture getTexture() { return texture; }

    /**
     * Any name not yet seen gets the next free 16-pixel slot here, wrapping after 256; Minecraft's
     * atlas returns its missing-texture sprite instead.
     */
    public TextureAtlasSprite getSprite(Identifier name) {
        return sprites.computeIfAbsent(name, id -> {
            int perRow = SIZE / SPRITE_SIZE;
            int slot = sprites.size() % (perRow * perRow);
            float u0 = (slot % perRow) * SPRITE_SIZE / (float) SIZE;
            float v0 = (slot / perRow) * SPRITE_SIZE / (float) SIZE;
            return new TextureAtlasSprite(id, u0, u0 + SPRITE_SIZE / (float) SIZE, v0, v0 + SPRITE_SIZE / (float) SIZE);
        });
    }
}
