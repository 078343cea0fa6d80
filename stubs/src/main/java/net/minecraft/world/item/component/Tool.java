// Stand-in for Minecraft's Tool: only what Echoes of Avalon calls.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.block.Block;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock, boolean canDestroyBlocksInCreative) {
    public record Rule(HolderSet<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public static Rule minesAndDrops(HolderSet<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.of(true)); }
        public static Rule overrideSpeed(HolderSet<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.empty()); }
    }
}
