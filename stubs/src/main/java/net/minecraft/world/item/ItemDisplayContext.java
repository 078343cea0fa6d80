// Stand-in for Minecraft's ItemDisplayContext: only what Echoes of Avalon calls.
package net.minecraft.world.item;

/**
 * Only hand contexts; Minecraft's enum also has GUI, GROUND and more.
 */
public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND
}
