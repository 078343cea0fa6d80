// Stand-in for Minecraft's PlayerDataStorage: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

import java.io.File;

public class PlayerDataStorage {
    private final File playerDir;

    public PlayerDataStorage(File playerDir) { this.playerDir = playerDir; }

    public File getPlayerDir() { return playerDir; }
}
