// Stand-in for Minecraft's ClientLevel: only what Echoes of Avalon calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.WritableLevelData;

public class ClientLevel extends Level {
    private int skyFlashTime;

    public ClientLevel(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType,
                       boolean isDebug, long biomeZoomSeed) {
        super(levelData, dimension, registryAccess, dimensionType, true, isDebug, biomeZoomSeed, 1000000);
    }

    public void setSkyFlashTime(int ticks) { skyFlashTime = ticks; }

    public int getSkyFlashTime() { return skyFlashTime; }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Particles are always created, with no check of the particle setting or camera distance
        // as Minecraft makes.
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void addAlwaysVisibleParticle(ParticleOptions options, boolean ignoreRange, double x, double y, double z, double xd, double yd, double zd) { addParticle(options, x, y, z, xd, yd, zd); }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
        // Position, category and distanceDelay are dropped; Minecraft places and delays the sound.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, volume, pitch));
    }

    public void tickSkyFlash() { if (skyFlashTime > 0) skyFlashTime--; }
}
