// Stand-in for Minecraft's Options: only what Echoes of Avalon calls.
package net.minecraft.client;

public class Options {
    public boolean advancedItemTooltips;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
