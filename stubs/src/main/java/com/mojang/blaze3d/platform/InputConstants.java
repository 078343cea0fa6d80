// Stand-in for Minecraft's InputConstants: only what Echoes of Avalon calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static boolean isKeyDown(Window window, int key) { return window.isKeyDown(key); }
}
