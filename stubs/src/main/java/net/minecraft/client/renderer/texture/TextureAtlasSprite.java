// Stand-in for Minecraft's TextureAtlasSprite: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name, float getU0, float getU1, float getV0, float getV1) {
}
