// Stand-in for Minecraft's ServerPlayerGameMode: only what Echoes of Avalon calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerPlayerGameMode {
    // The player uses the held item: nothing while its cooldown group cools down; a stack the use turned into another takes its place.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        InteractionResult result = stack.use(level, player, hand);
        ItemStack held = result instanceof InteractionResult.Success success && success.heldItem() != null ? success.heldItem() : player.getItemInHand(hand);
        if (held != stack) player.setItemInHand(hand, held);
        return result;
    }
}
