// Stand-in for Minecraft's StructureTemplate: only what Echoes of Avalon calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

// A saved box of blocks (one palette) and entities, positions relative to its corner.
public class StructureTemplate {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<Palette> palettes = new ArrayList<>();
    private final List<StructureEntityInfo> entityInfoList = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i getSize() { return size; }

    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, List<Block> toIgnore) {
        if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) return;
        // Blocks stay in this y, z, x scan order in one list; Minecraft's template sorts them so
        // full blocks come first and blocks with block entities last.
        List<StructureBlockInfo> blocks = new ArrayList<>();
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    BlockPos worldPos = new BlockPos(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    BlockState state = level.getBlockState(worldPos);
                    if (toIgnore.contains(state.getBlock())) continue;
                    BlockEntity blockEntity = level.getBlockEntity(worldPos);
                    // Block entities are saved without their id here, while Minecraft's template
                    // saves them with it.
                    CompoundTag nbt = blockEntity == null ? null : blockEntity.saveCustomOnly(level.registryAccess());
                    blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, nbt));
                }
            }
        }
        palettes.clear();
        palettes.add(new Palette(blocks));
        entityInfoList.clear();
        if (withEntities) {
            AABB box = new AABB(origin.getX(), origin.getY(), origin.getZ(),
                    origin.getX() + size.getX(), origin.getY() + size.getY(), origin.getZ() + size.getZ());
            try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(LOGGER)) {
                for (Entity entity : level.getEntitiesOfClass(Entity.class, box, entity -> !(entity instanceof Player))) {
                    TagValueOutput output = TagValueOutput.createWithContext(reporter, level.registryAccess());
                    if (!entity.save(output)) continue;
                    Vec3 relative = entity.position().subtract(new Vec3(origin.getX(), origin.getY(), origin.getZ()));
                    BlockPos blockPos = entity.blockPosition();
                    entityInfoList.add(new StructureEntityInfo(relative,
                            new BlockPos(blockPos.getX() - origin.getX(), blockPos.getY() - origin.getY(), blockPos.getZ() - origin.getZ()),
                            output.buildResult()));
                }
            }
        }
        this.size = size;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }

    public record StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) {
    }

    public static final class Palette {
        private final List<StructureBlockInfo> blocks;
        private final Map<Block, List<StructureBlockInfo>> byBlock = new HashMap<>();

        public Palette(List<StructureBlockInfo> blocks) { this.blocks = List.copyOf(blocks); }

        public List<StructureBlockInfo> blocks() { return blocks; }

        public List<StructureBlockInfo> blocks(Block block) {
            return byBlock.computeIfAbsent(block, b -> blocks.stream().filter(info -> info.state().is(b)).toList());
        }
    }
}
