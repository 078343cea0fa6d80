// Stand-in for Minecraft's CommandSourceStack: only what Echoes of Avalon calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

// Who runs a command: where, with which permission level, and where its replies go (the player's chat or any sink).
public class CommandSourceStack {
    private final Consumer<Component> output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final @Nullable Entity entity;

    public CommandSourceStack(Consumer<Component> output, Vec3 position, ServerLevel level, int permissionLevel, @Nullable Entity entity) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public Vec3 getPosition() { return position; }
    public @Nullable Entity getEntity() { return entity; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
    public void sendFailure(Component message) { output.accept(message); }
}
