// Stand-in for Minecraft's BlockPlaceContext: only what Echoes of Avalon calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    @Override
    public BlockPos getClickedPos() { return getHitResult().getBlockPos().relative(getClickedFace()); }
}
