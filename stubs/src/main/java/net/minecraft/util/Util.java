// Stand-in for Minecraft's Util: only what Echoes of Avalon calls.
package net.minecraft.util;

import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

public final class Util {
    private Util() {}

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    /**
     * A null id throws here; Minecraft returns type plus ".unregistered_sadface".
     */
    public static String makeDescriptionId(String type, Identifier id) { return type + "." + id.toString().replace(':', '.').replace('/', '.'); }
}
