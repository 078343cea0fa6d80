// Stand-in for Minecraft's CursorType: only what Echoes of Avalon calls.
package com.mojang.blaze3d.platform.cursor;

public record CursorType(String name) {
}
