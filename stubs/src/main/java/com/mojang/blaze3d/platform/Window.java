// Stand-in for Minecraft's Window: only what Echoes of Avalon calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final Set<Integer> keysDown = new HashSet<>();
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) { this.guiScaledWidth = guiScaledWidth; this.guiScaledHeight = guiScaledHeight; }

    public int getGuiScaledWidth() { return guiScaledWidth; }

    public int getGuiScaledHeight() { return guiScaledHeight; }

    public void setGuiScaledSize(int width, int height) { guiScaledWidth = width; guiScaledHeight = height; }

    /**
     * Reports only keys set through setKeyDown, unlike Minecraft, which reads key state from GLFW.
     */
    public boolean isKeyDown(int key) { return keysDown.contains(key); }

    public void setKeyDown(int key, boolean down) { if (down) keysDown.add(key); else keysDown.remove(key); }
}
