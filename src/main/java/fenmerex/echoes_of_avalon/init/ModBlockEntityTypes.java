/*
 * Registers the crystal ball block entity type under "crystal_cube", valid only on
 * ModBlocks.CRYSTAL_BALL.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntityTypes {
    public static final RegistryRelay<BlockEntityType<?>> REGISTRY = new RegistryRelay<>(Registries.BLOCK_ENTITY_TYPE, EchoesOfAvalon::id);

    /**
     * Referencing ModBlocks.CRYSTAL_BALL loads ModBlocks first, so the block already exists when
     * this set is built.
     */
    public static final BlockEntityType<CrystalBallBlockEntity> CRYSTAL_BALL = REGISTRY.registerDirect("crystal_cube", new BlockEntityType<>(
            CrystalBallBlockEntity::new,
            Set.of(ModBlocks.CRYSTAL_BALL)
    ));
}
