// Stand-in for Minecraft's Level: only what Echoes of Avalon calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

// The world: block states by position (unset ones come from the dimension's flat terrain), block entities,
// entities by id, scheduled block ticks, a random source and the game time of its level data.
public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private static final int SHAPE_UPDATE_LIMIT = 512;

    public final RandomSource random = RandomSource.create();
    protected final WritableLevelData levelData;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    private final boolean isDebug;
    private final long biomeZoomSeed;
    private final int maxChainedNeighborUpdates;
    private final Long2ObjectMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectMap<BlockEntity> blockEntities = new Long2ObjectOpenHashMap<>();
    private final Int2ObjectMap<Entity> entities = new Int2ObjectLinkedOpenHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    protected Level(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess,
                    DimensionType dimensionType, boolean isClientSide, boolean isDebug, long biomeZoomSeed,
                    int maxChainedNeighborUpdates) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.isDebug = isDebug;
        this.biomeZoomSeed = biomeZoomSeed;
        this.maxChainedNeighborUpdates = maxChainedNeighborUpdates;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public boolean isClientSide() { return isClientSide; }

    public boolean isDebug() { return isDebug; }

    public long getBiomeZoomSeed() { return biomeZoomSeed; }

    public int getMaxChainedNeighborUpdates() { return maxChainedNeighborUpdates; }

    public RandomSource getRandom() { return random; }

    public WritableLevelData getLevelData() { return levelData; }

    public long getGameTime() { return levelData.getGameTime(); }

    /**
     * This is always null in this stub unless a subclass overrides it, while a Minecraft server
     * level returns its server.
     */
    public @Nullable MinecraftServer getServer() { return null; }

    @Override
    public int getMinY() { return dimensionType.minY(); }

    @Override
    public int getMaxY() { return dimensionType.minY() + dimensionType.height() - 1; }

    @Override
    public int getSeaLevel() { return dimensionType.seaLevel(); }

    // BLOCKS

    private static long key(BlockPos pos) {
        return ((long) pos.getX() & 0x3FFFFFFL) << 38 | ((long) pos.getZ() & 0x3FFFFFFL) << 12 | (pos.getY() & 0xFFFL);
    }

    private BlockState generatedState(BlockPos pos) {
        return isInWorldBounds(pos) && pos.getY() < dimensionType.groundHeight() ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(key(pos));
        return state != null ? state : generatedState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(key(pos)); }

    public boolean setBlock(BlockPos pos, BlockState state, @Block.UpdateFlags int flags) { return setBlock(pos, state, flags, SHAPE_UPDATE_LIMIT); }

    public boolean setBlock(BlockPos pos, BlockState state, @Block.UpdateFlags int flags, int recursionLeft) {
        // Bounds here cover height only, while Minecraft also rejects x or z beyond thirty million
        // and refuses changes in a debug world on the server, which this stub ignores.
        if (!isInWorldBounds(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long key = key(pos);
        if (state == generatedState(pos)) blocks.remove(key);
        else blocks.put(key, state);
        // Unlike Minecraft, no neighbour block updates, placement or removal callbacks, lighting
        // or client sync follow a change here, and only block entities and neighbour shapes react.
        updateBlockEntity(pos.immutable(), old, state);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(pos, state, flags, recursionLeft - 1);
        }
        return true;
    }

    // A block entity stays while the new state still fits it; otherwise it goes and the new block may bring its own.
    private void updateBlockEntity(BlockPos pos, BlockState old, BlockState state) {
        long key = key(pos);
        BlockEntity existing = blockEntities.get(key);
        if (existing != null) {
            if (state.hasBlockEntity() && existing.isValidBlockState(state)) {
                existing.setBlockState(state);
                return;
            }
            existing.preRemoveSideEffects(pos, old);
            existing.setRemoved();
            blockEntities.remove(key);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(key, created);
            }
        }
    }

    // Each neighbour reshapes itself against the changed block; a neighbour that turns into air is destroyed.
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbourPos = pos.relative(direction);
            BlockState neighbour = getBlockState(neighbourPos);
            BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state, random);
            if (updated == neighbour) continue;
            // On the client this still sets the neighbour to air, while Minecraft leaves such a
            // neighbour alone there.
            if (updated.isAir() && !isClientSide) destroyBlock(neighbourPos, true, recursionLeft);
            else setBlock(neighbourPos, updated, flags, recursionLeft);
        }
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, SHAPE_UPDATE_LIMIT); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, int recursionLeft) {
        // dropBlock is ignored and the block always becomes air, while Minecraft drops loot when
        // asked and leaves behind the block's fluid, such as water from a waterlogged block.
        if (getBlockState(pos).isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return getMinY();
    }

    /**
     * Only the height range counts here, while a Minecraft server level instead checks spawn
     * protection and the world border.
     */
    public boolean mayInteract(Entity entity, BlockPos pos) { return isInWorldBounds(pos); }

    // Collision shapes of the blocks overlapping the box, placed in the world.
    public List<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos, context).move(x, y, z);
                    if (shape.toAabbs().stream().anyMatch(box::intersects)) shapes.add(shape);
                }
            }
        }
        return shapes;
    }

    // SCHEDULED TICKS

    private record ScheduledTick(BlockPos pos, Block block, long dueTime) {}

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Ticks are scheduled even on a client level here, while Minecraft's client level ignores
        // them.
        BlockPos at = pos.immutable();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.block() == block && key(tick.pos()) == key(at)) return;
        }
        scheduledTicks.add(new ScheduledTick(at, block, getGameTime() + delay));
    }

    // Runs the block ticks that are due by now; a tick only runs when the block is still there.
    public void tickScheduledBlocks() {
        long now = getGameTime();
        // Due ticks run in the order they were scheduled, while Minecraft orders them by due time,
        // priority and scheduling order.
        List<ScheduledTick> due = scheduledTicks.stream().filter(tick -> tick.dueTime() <= now).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) state.tick((ServerLevel) this, tick.pos(), random);
        }
    }

    // ENTITIES

    public boolean addFreshEntity(Entity entity) {
        // Duplicates are found by int id here, while a Minecraft server level rejects them by
        // UUID.
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    private void forgetRemovedEntities() { entities.values().removeIf(Entity::isRemoved); }

    public @Nullable Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public Iterable<Entity> getAllEntities() {
        forgetRemovedEntities();
        return new ArrayList<>(entities.values());
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        forgetRemovedEntities();
        return entities.values().stream().filter(e -> e != except && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        forgetRemovedEntities();
        return entities.values().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    // EFFECTS: a plain level has no one to hear or see them; the client and server levels override these.

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {}

    public void playSound(@Nullable Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch) {
        playSound(source, x, y, z, sound.value(), category, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public void broadcastEntityEvent(Entity entity, byte event) {}

    public void gameEvent(@Nullable Entity source, GameEvent event, BlockPos pos) {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.identifier() + "]"; }
}
