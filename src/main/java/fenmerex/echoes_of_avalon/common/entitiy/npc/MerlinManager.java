/*
 * Decides when Merlin visits the overworld and keeps his state between loads. tick waits until the
 * day count reaches DAYS_UNTIL_CAN_SPAWN, then rolls once per day; the chance grows by 17.5% for
 * each day without a visit. On success it calls trySpawn near a random player, which picks a
 * surface spot in a diagonal quadrant and passes it to getOrCreateMerlinAt. save and load swap
 * singletonEntity between a data snapshot and the live entity. Other code reaches the manager by
 * casting a ServerLevel to Getter.
 */
package fenmerex.echoes_of_avalon.common.entitiy.npc;

import com.mojang.datafixers.util.Either;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.timeline.Timeline;
import net.minecraft.world.timeline.Timelines;

import org.jetbrains.annotations.Nullable;

/**
 * Level-attached singleton controller for Merlin.
 *
 * <p>There is at most <em>one</em> {@link Merlin} in the level at any given time. The manager
 * holds either the live entity or a snapshot of its data while it isn't loaded.
 */
public final class MerlinManager implements CustomSpawner {
    // update cadence
    public static final int SECOND_IN_TICKS = 20;
    /**
     * 20 ticks per second times 60 gives 1200 ticks. UPDATE_RATE_TICKS reuses this as the tick
     * within the day when tick runs its roll.
     */
    public static final int MINUTE_IN_TICKS = SECOND_IN_TICKS * 60;
    public static final int UPDATE_RATE_TICKS = MINUTE_IN_TICKS;

    // rollover
    public static final int DAYS_UNTIL_CAN_SPAWN = 3;
    public static final int SPAWN_ATTEMPTS_START_AT_MINUTE = 1;
    public static final int SPAWN_ATTEMPTS_PER_DAY = 8;
    public static final int SPAWN_ATTEMPTS_UNTIL_ROLLOVER = 6;

    // state
    private boolean isActive = false;
    /**
     * Scales the daily roll chance by 0.175 per day; for example, 3 gives 52.5%. From 6 (105%) the
     * roll always passes, since nextFloat stays below 1.
     */
    private int daysSinceLastVisit = 0;

    /**
     * Players pending a visit. Session-only, not persisted.
     */
    private final Set<UUID> playersToVisit = new HashSet<>();

    /**
     * The one and only {@link Merlin}. While the entity is loaded this holds the instance;
     * otherwise it holds the saved data snapshot.
     */
    @Nullable
    private Either<CompoundTag, Merlin> singletonEntity = null;

    public static boolean isValidForLevelType(ResourceKey<Level> levelType) {
        return levelType.equals(Level.OVERWORLD);
    }

    public static boolean isValidForLevel(Level level) {
        return isValidForLevelType(level.dimension());
    }

    /**
     * Returns null for any level other than the overworld, without attempting the cast.
     */
    @Nullable
    public static MerlinManager get(ServerLevel serverLevel) {
        if (isValidForLevel(serverLevel)) {
            // The level must implement Getter, or Class.cast throws ClassCastException.
            return MerlinManager.Getter.class.cast(serverLevel).echoes_of_avalon$getMerlinManager();
        }

        return null;
    }

    /**
     * Always resolves the overworld, and throws NullPointerException if the server has none or its
     * manager is null.
     */
    public static MerlinManager getOrThrow(MinecraftServer server) {
        return getOrThrow(
                Objects.requireNonNull(server.getLevel(Level.OVERWORLD)));
    }

    public static MerlinManager getOrThrow(ServerLevel serverLevel) {
        return Objects.requireNonNull(MerlinManager.Getter.class.cast(serverLevel).echoes_of_avalon$getMerlinManager());
    }

    /**
     * A new manager starts inactive, at zero days since a visit, with no Merlin recorded.
     */
    public MerlinManager(SavedDataStorage cache) {
    }

    public void onPlayerJoinedLevel(ServerPlayer player, boolean changedDimensions) {
    }

    public void onPlayerLeftLevel(ServerPlayer player) {
        // clear player from pending visits
        playersToVisit.remove(player.getUUID());
    }

    public boolean isActive(){
        return isActive;
    }

    /**
     * Before activation this sets the counter to 3, so the next daily roll has a 52.5% chance.
     * Once active, the counter is left alone.
     */
    public void fastForwardWaitingPeriod(){
        if (!isActive){
            daysSinceLastVisit = DAYS_UNTIL_CAN_SPAWN;
        }

        isActive = true;
    }

    /**
     * True once a Merlin has been loaded or saved. createMerlinAt resets it to false when creation
     * fails.
     */
    public boolean hasMerlinEverExisted() {
        return singletonEntity != null;
    }

    /**
     * @return the live {@link Merlin} instance, or {@code null} while it isn't loaded or doesnt exist
     */
    @Nullable
    public Merlin getMerlin() {
        // A snapshot on the left side also yields null, so only a loaded entity is returned.
        return singletonEntity != null && singletonEntity.right().isPresent() ? singletonEntity.right().get() : null;
    }

    /**
     * Attempts to wander into existence nearby
     */
    public boolean trySpawn(ServerLevel level, ServerPlayer player) {
        RandomSource rand = level.getRandom();
        BlockPos.MutableBlockPos potentialSpawnPos = new BlockPos.MutableBlockPos();

        // Starts from a random quadrant and walks all four, either clockwise or counter-clockwise,
        // with six tries each, for at most 24 candidate spots.
        DiagonalSpawnQuad[] quads = DiagonalSpawnQuad.values();
        int quadIndex = rand.nextInt(quads.length);
        int sign = rand.nextBoolean() ? 1 : -1; // clockwise or counter-clockwise search

        for (int i = 0; i < quads.length; ++i) {
            // Adding quads.length keeps the sum non-negative when stepping backwards; for example,
            // index 0 with sign -1 gives (4 + 0 - 1) % 4 = 3. The step happens before the first
            // try, so the search begins one quadrant past the random pick.
            quadIndex = (quads.length + quadIndex + sign) % quads.length;

            for (int j = 0; j < 6; ++j) {
                // Resets to the player's block on each try, then offsets 24 to 47 blocks along
                // both axes into the quadrant.
                quads[quadIndex].random(rand, potentialSpawnPos.set(player.blockPosition()), 24, 48);
                // The heightmap ignores leaves, so the spot is the ground under trees rather than
                // their canopy.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, potentialSpawnPos);
                potentialSpawnPos.setY(y);

                if (y > level.getSeaLevel()) {
                    BlockState state = level.getBlockState(potentialSpawnPos);

                    if (NaturalSpawner.isValidEmptySpawnBlock(level, potentialSpawnPos, state, state.getFluidState(), ModEntityTypes.MERLIN)) {
                        // face back towards the player's side of the quadrant
                        Direction bias = (rand.nextBoolean() ? quads[quadIndex].xAxis : quads[quadIndex].zAxis).getOpposite();

                        // The axis is picked at random and its opposite is faced; for example,
                        // NORTH_EAST yields WEST or SOUTH. A live Merlin is moved here instead of
                        // a new one being created.
                        Merlin merlin = getOrCreateMerlinAt(level, new Vec3(potentialSpawnPos.getX(), y, potentialSpawnPos.getZ()), Mth.wrapDegrees(bias.toYRot()));
                        merlin.setSpawningIn();
                        merlin.setWandering(bias);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void tick(ServerLevel level, boolean spawnEnemies) {
        ServerClockManager clockManager = level.clockManager();
        // orElseThrow fails if the registry has no overworld day timeline.
        Timeline dayCounter = level.registryAccess().get(Timelines.OVERWORLD_DAY).orElseThrow().value();

        // once per day, at the first minute, roll the chance to summon merlin [17.5% per day since last sighting]

        if (!isActive()) {
            // wait until enough days have passed before letting Merlin visit
            int days = dayCounter.getPeriodCount(clockManager);

            if (days < DAYS_UNTIL_CAN_SPAWN) {
                return;
            }

            isActive = true;

            // While inactive the counter is still 0. Activating on exactly day 3 starts it at 3
            // (52.5%), but activating later, such as on day 10, leaves it at 0, so that day's roll
            // cannot succeed.
            if (days == DAYS_UNTIL_CAN_SPAWN) {
                daysSinceLastVisit = DAYS_UNTIL_CAN_SPAWN;
            }
        }

        long dayTicks = dayCounter.getCurrentTicks(clockManager);

        // Exact equality limits the roll to the single tick where the day timeline reads 1200.
        if (isActive() && dayTicks == UPDATE_RATE_TICKS) {
            float roll = level.getRandom().nextFloat();

            // 17.5% chance per day absent, 35% for two days, 52.5% for three, ...
            if (!level.players().isEmpty() && roll < daysSinceLastVisit * 0.175F) {
                // With one player, index 0 is used without drawing a random number.
                int i = level.players().size() == 1 ? 0 : level.getRandom().nextInt(level.players().size());

                if (trySpawn(level, level.players().get(i))) {
                    // A successful spawn resets the odds to 0%.
                    daysSinceLastVisit = 0;
                } else {
                    // failed to spawn, so raise the odds for the next day
                    ++daysSinceLastVisit;
                }
            } else {
                // Having no players online, or a failed roll, also raises the next day's chance by
                // 17.5%.
                ++daysSinceLastVisit;
            }
        }
    }

    // SPAWNING, SAVING AND LOADING

    /**
     * Stores the current merlin entity's data in the manager
     *
     * @param merlin the merlin to save - will be no-oped if it isn't the currently stored one
     */
    void save(Merlin merlin) {
        // Compared by identity. While only a snapshot is held, getMerlin is null, so any save call
        // then logs an error and returns.
        if (getMerlin() != merlin) {
            EchoesOfAvalon.LOG.error("Attempted to store an unknown Merlin instance");
            return;
        }

        // Closing the collector through try-with-resources reports any problems gathered while
        // writing.
        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(merlin.problemPath(), EchoesOfAvalon.LOG)) {
            TagValueOutput output = TagValueOutput.createWithContext(reporter, merlin.registryAccess());
            merlin.addAdditionalSaveData(output);

            // Replacing the live reference with the snapshot makes getMerlin return null, which
            // lets load accept a fresh instance later.
            singletonEntity = Either.left(output.buildResult());
        }
    }

    /**
     * Loads the stored data into the given fresh instance
     *
     * @return whether it succeeded or not (fails if there is a merlin already loaded)
     */
    boolean load(Merlin merlin) {
        if (getMerlin() != null) {
            EchoesOfAvalon.LOG.error("Attempted to load another Merlin instance despite one already active!");
            return false;
        }

        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(merlin.problemPath(), EchoesOfAvalon.LOG)) {
            // With no snapshot an empty tag is read, so a first Merlin loads with default data.
            ValueInput input = TagValueInput.create(reporter, merlin.registryAccess(), singletonEntity != null && singletonEntity.left().isPresent() ? singletonEntity.left().get() : new CompoundTag());
            merlin.load(input);
        }

        singletonEntity = Either.right(merlin);

        return true;
    }

    /**
     * An existing Merlin is teleported and keeps its rotation; otherwise one is created with no
     * extra setup.
     */
    public Merlin getOrCreateMerlinAt(ServerLevel level, Vec3 pos) {
        Merlin merlin = getMerlin();
        if (merlin != null) {
            merlin.snapTo(pos);
            return merlin;
        } else {
            return createMerlinAt(level, pos, (Merlin entity) -> {
            });
        }
    }

    public Merlin getOrCreateMerlinAt(ServerLevel level, Vec3 pos, float rotY) {
        Merlin merlin = getMerlin();
        if (merlin != null) {
            // Pitch is reset to 0 and yaw is wrapped into the range -180 to 180.
            merlin.snapTo(pos, Mth.wrapDegrees(rotY), 0.0f);
            return merlin;
        } else {
            return createMerlinAt(level, pos, (Merlin entity) -> {
                // Head and body yaw are set to the same value, so all three match on spawn.
                entity.setYRot(Mth.wrapDegrees(rotY));
                entity.yHeadRot = entity.getYRot();
                entity.yBodyRot = entity.getYRot();
            });
        }
    }

    private Merlin createMerlinAt(ServerLevel level, Vec3 pos, Consumer<Merlin> postSpawnConfig) {
        Merlin merlin = getMerlin();
        if (merlin == null) {
            // only create a new instance when no live one exists
            merlin = ModEntityTypes.MERLIN.create(level, postSpawnConfig, BlockPos.containing(pos), EntitySpawnReason.MOB_SUMMONED, true, false);
            // Either failure here clears any stored snapshot before throwing, so
            // hasMerlinEverExisted turns false.
            if (merlin == null) {
                this.singletonEntity = null;
                throw new IllegalStateException("Couldn't summon Merlin despite him not existing?");
            }
            if (!level.tryAddFreshEntityWithPassengers(merlin)) {
                this.singletonEntity = null;
                throw new IllegalStateException("Couldn't spawn Merlin into the world!");
            }
        }

        return merlin;
    }

    // STATUS

    public String getStatusString(@Nullable ServerPlayer player) {
        StringBuilder builder = new StringBuilder();
        builder.append("active=").append(isActive()).append(',');

        builder.append("daysSinceLastVisit=").append(daysSinceLastVisit).append(',');
        // Uses the same 0.175 factor as tick; for example, 2 days prints 35% and 4 days prints
        // 70%.
        builder.append("chance=").append(Math.round((daysSinceLastVisit * 0.175F) * 100)).append('%');

        return builder.toString();
    }

    // INNER

    public interface Getter {
        /**
         * get and getOrThrow cast the ServerLevel to this type to reach its manager.
         */
        MerlinManager echoes_of_avalon$getMerlinManager();
    }

    /**
     * Each quadrant pairs an x direction with a z direction, and their unit steps give the signs
     * of the spawn offset.
     */
    private enum DiagonalSpawnQuad {
        NORTH_EAST(Direction.EAST, Direction.NORTH),
        SOUTH_EAST(Direction.EAST, Direction.SOUTH),
        SOUTH_WEST(Direction.WEST, Direction.SOUTH),
        NORTH_WEST(Direction.WEST, Direction.NORTH);

        private final Direction xAxis;
        private final Direction zAxis;

        DiagonalSpawnQuad(Direction xAxis, Direction zAxis) {
            this.xAxis = xAxis;
            this.zAxis = zAxis;
        }

        public void random(RandomSource rand, BlockPos.MutableBlockPos pos, int start, int end) {
            int range = end - start;
            // nextInt(range) gives 0 to range - 1, so with 24 and 48 each offset is 24 to 47
            // blocks, and range must be positive. EAST and SOUTH step +1; WEST and NORTH step -1.
            int x = (start + rand.nextInt(range)) * xAxis.getStepX();
            int z = (start + rand.nextInt(range)) * zAxis.getStepZ();

            pos.move(x, 0, z);
        }
    }
}
