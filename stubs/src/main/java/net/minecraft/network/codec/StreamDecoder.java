// Stand-in for Minecraft's StreamDecoder: only what Echoes of Avalon calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I input);
}
