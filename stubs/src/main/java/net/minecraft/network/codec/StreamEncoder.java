// Stand-in for Minecraft's StreamEncoder: only what Echoes of Avalon calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O output, T value);
}
