// Stand-in for Minecraft's MouseButtonEvent: only what Echoes of Avalon calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
}
