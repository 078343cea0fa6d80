// Stand-in for Minecraft's LevelStorageSource: only what Echoes of Avalon calls.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    // Access to one world's folder.
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) { this.levelDirectory = levelDirectory; }

        public Path getLevelDirectory() { return levelDirectory; }
    }
}
