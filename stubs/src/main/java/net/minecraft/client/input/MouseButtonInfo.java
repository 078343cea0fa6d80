// Stand-in for Minecraft's MouseButtonInfo: only what Echoes of Avalon calls.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
