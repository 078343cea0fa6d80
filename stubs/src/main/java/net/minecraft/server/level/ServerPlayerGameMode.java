// Stand-in for Minecraft's ServerPlayerGameMode: only what Echoes of Avalon calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    // The player uses the held item: nothing while its cooldown group cools down; a stack the use turned into another takes its place.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        InteractionResult result = stack.use(level, player, hand);
        ItemStack held = result instanceof InteractionResult.Success success && success.heldItem() != null ? success.heldItem() : player.getItemInHand(hand);
        if (held != stack) player.setItemInHand(hand, held);
        return result;
    }

    // A right-click on a block: the block with the held item, then (main hand) the block without it, then the item on the block.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        InteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
        if (result.consumesAction()) return result;
        if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
            InteractionResult withoutItem = state.useWithoutItem(level, player, hitResult);
            if (withoutItem.consumesAction()) return withoutItem;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hitResult));
    }
}
