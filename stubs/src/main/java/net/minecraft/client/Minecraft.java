// Stand-in for Minecraft's Minecraft: only what Echoes of Avalon calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable Screen screen;
    public @Nullable MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        // This stub builds the instance lazily on first call; the real client sets it once in its
        // constructor, and getInstance only returns it.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particleEngine.setLevel(level);
    }

    public void tick() {
        if (screen != null) screen.tick();
        if (level != null) level.tickSkyFlash();
        particleEngine.tick();
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Every listener reloads at once on the calling thread with no real waiting, unlike the
        // real client's asynchronous resource reload.
        return CompletableFuture.allOf(ModLoader.posted(AddClientReloadListenersEvent.class).getListeners().values().stream()
                .map(listener -> listener.reload(this, Runnable::run, CompletableFuture::completedFuture, Runnable::run)).toArray(CompletableFuture[]::new));
    }

    public boolean hasShiftDown() { return window.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || window.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT); }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public AtlasManager getAtlasManager() { return atlasManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
