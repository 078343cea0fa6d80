// Stand-in for Minecraft's Blocks: only what Echoes of Avalon calls.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, Properties.of().air().noCollision().noLootTable());
    public static final Block STONE = register("stone", Block::new, Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().strength(-1.0F, 3_600_000.0F).noLootTable());
    public static final Block COBWEB = register("cobweb", Block::new, Properties.of().noCollision().requiresCorrectToolForDrops().strength(4.0F));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), Properties.of().noCollision().strength(100.0F).noLootTable());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), Properties.of().noCollision().strength(100.0F).lightLevel(state -> 15).noLootTable());

    private Blocks() {}

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        // Only the id is set here, and unlike Minecraft the block is not added to the block
        // registry.
        return factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name))));
    }
}
