// Stand-in for Minecraft's CommandBuildContext: only what Echoes of Avalon calls.
package net.minecraft.commands;

public class CommandBuildContext {
}
