// Stand-in for Minecraft's BlockEntity: only what Echoes of Avalon calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected @Nullable Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState) {
        this.type = type;
        this.worldPosition = worldPosition;
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() { return type; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public boolean hasLevel() { return level != null; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState blockState) { this.blockState = blockState; }

    public boolean isValidBlockState(BlockState blockState) { return type.isValid(blockState); }

    public boolean isRemoved() { return remove; }

    public void setRemoved() { remove = true; }

    public void clearRemoved() { remove = false; }

    // Nothing is written to disk here, so there is no dirty chunk to mark.
    public void setChanged() {}

    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() { return null; }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveAdditional(output);
        return output.buildResult();
    }

    /**
     * Only loadAdditional runs here; Minecraft's loadWithComponents also reads the stored data
     * components and applies them to the block entity.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    public final void loadCustomOnly(ValueInput input) { loadAdditional(input); }

    protected void loadAdditional(ValueInput input) {}

    protected void saveAdditional(ValueOutput output) {}

    public ProblemReporter.PathElement problemPath() { return () -> getClass().getSimpleName() + "@" + worldPosition; }

    public void applyStructureRotation(Mirror mirror, Rotation rotation) {}

    /**
     * Does nothing here; Minecraft's version drops the contents of block entities that are
     * containers before the block is removed.
     */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
}
