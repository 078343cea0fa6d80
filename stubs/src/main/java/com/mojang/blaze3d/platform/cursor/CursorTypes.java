// Stand-in for Minecraft's CursorTypes: only what Echoes of Avalon calls.
package com.mojang.blaze3d.platform.cursor;

public class CursorTypes {
    public static final CursorType POINTING_HAND = new CursorType("pointing_hand");
}
