// Stand-in for Minecraft's ItemStackRenderState: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemStackRenderState {
    public @Nullable ItemStack stack;
    public @Nullable ItemDisplayContext displayContext;

    public void clear() { stack = null; displayContext = null; }

    public boolean isEmpty() { return stack == null; }
}
