// Stand-in for Minecraft's RenderPipeline: only what Echoes of Avalon calls.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
}
