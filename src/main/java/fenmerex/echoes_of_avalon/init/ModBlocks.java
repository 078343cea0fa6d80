/*
 * Creates and registers the mod's blocks, each built from its own properties through one helper.
 * The helper derives a registry key from the id, stamps it on the properties and then constructs
 * the block, so each block knows its id when it is constructed. REGISTRY is declared first because
 * the block fields below run in textual order during class initialization.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.CrystalBallBlock;
import fenmerex.echoes_of_avalon.common.block.DungeonDoorBlock;
import fenmerex.echoes_of_avalon.common.block.DungeonPortalBlock;
import fenmerex.echoes_of_avalon.common.block.LooseConstructionTapeBlock;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModBlocks {

    public static final RegistryRelay<Block> REGISTRY = new RegistryRelay<>(Registries.BLOCK, EchoesOfAvalon::id);

    /**
     * setId must come before constructor.apply, because the block constructor reads the id from
     * the properties; the block is then registered under the key's identifier.
     */
    private static <T extends Block> T register(String id, Function<Properties, T> constructor, Properties properties) {
        ResourceKey<Block> key = REGISTRY.createKey(id);
        return REGISTRY.registerDirect(key.identifier(), constructor.apply(properties.setId(key)));
    }

    /**
     * Hardness 4 and blast resistance 1200, the same as LOOSE_CONSTRUCTION_TAPE; only the push
     * reaction differs.
     */
    public static final Block CONSTRUCTION_TAPE = register("construction_tape_bolt", RotatedPillarBlock::new,
            Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .sound(SoundType.SCULK_SENSOR)
                    .strength(4.0F, 1200.0F)
                    .pushReaction(PushReaction.IGNORE));

    /**
     * PushReaction.DESTROY makes a piston break this block instead of moving it.
     */
    public static final Block LOOSE_CONSTRUCTION_TAPE = register("loose_construction_tape", LooseConstructionTapeBlock::new,
            Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .sound(SoundType.SCULK_SENSOR)
                    .strength(4.0F, 1200.0F)
                    .pushReaction(PushReaction.DESTROY));

    /**
     * Registered as "crystal_cube"; noOcclusion keeps neighbouring faces rendered, and the block
     * emits light level 7 in every state. strength(1.5F) sets hardness and resistance alike.
     */
    public static final Block CRYSTAL_BALL = register("crystal_cube", CrystalBallBlock::new,
            Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noOcclusion()
                    .sound(SoundType.AMETHYST)
                    .strength(1.5F)
                    .lightLevel(state -> 7)
                    .pushReaction(PushReaction.IGNORE));

    /**
     * Hardness -1 makes the block impossible to mine, 3,600,000 resists explosions, and
     * noLootTable means it drops nothing.
     */
    public static final Block DUNGEON_DOOR = register("dungeon_door", DungeonDoorBlock::new,
            Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .requiresCorrectToolForDrops()
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable());

    public static final Block DUNGEON_PORTAL = register("dungeon_portal", DungeonPortalBlock::new,
            Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .requiresCorrectToolForDrops()
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable());

    /**
     * Hardness 6 and blast resistance 8, with metal sounds; it drops only when mined with the
     * correct tool.
     */
    public static final Block BROWNSTEEL_BLOCK = register("brownsteel_block", Block::new,
            Properties.of()
                    .mapColor(MapColor.TERRACOTTA_LIGHT_GRAY)
                    .requiresCorrectToolForDrops()
                    .strength(6.0F, 8.0F)
                    .sound(SoundType.METAL));
}
