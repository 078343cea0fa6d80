// Stand-in for Minecraft's ItemModelResolver: only what Echoes of Avalon calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    /**
     * Ignores the entity and resolves no model, only storing the stack and the display context.
     */
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, @Nullable LivingEntity entity) {
        state.clear();
        if (stack.isEmpty()) return;
        state.stack = stack;
        state.displayContext = displayContext;
    }
}
