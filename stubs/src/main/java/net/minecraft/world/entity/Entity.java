// Stand-in for Minecraft's Entity: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements IAttachmentHolder, SyncedDataHolder {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private Pose pose = Pose.STANDING;
    private int remainingFireTicks;
    private int airSupply = getMaxAirSupply();
    @Nullable private RemovalReason removalReason;
    public int tickCount;
    public double xo, zo;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public SynchedEntityData getEntityData() { return entityData; }

    public void syncData(AttachmentType<?> type) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    /**
     * Builds a new DamageSources on each call, unlike Minecraft, which hands out the level's
     * shared one.
     */
    public DamageSources damageSources() { return new DamageSources(registryAccess()); }
    public ProblemReporter.PathElement problemPath() { return () -> type.getDescriptionId() + "#" + id; }

    /**
     * Always the type's translated name; Minecraft uses a custom name when one is set.
     */
    public Component getName() { return Component.translatable(type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }

    public void tick() { baseTick(); }

    /**
     * Only keeps the old x and z, counts the tick and burns off fire ticks; fire does no damage
     * here, unlike Minecraft.
     */
    public void baseTick() {
        xo = position.x;
        zo = position.z;
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    /**
     * Eye height comes from the type alone, so pose never changes it, unlike Minecraft.
     */
    public double getEyeY() { return position.y + type.getDimensions().eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * The partial tick is ignored, unlike Minecraft, which uses it to interpolate the rotation.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(getXRot(), getYRot()); }
    public Direction getDirection() {
        return switch (Math.floorMod((int) Math.floor(yRot / 90.0F + 0.5F), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }
    public AABB getBoundingBox() {
        EntityDimensions dimensions = type.getDimensions();
        double halfWidth = dimensions.width() / 2.0;
        return new AABB(getX() - halfWidth, getY(), getZ() - halfWidth, getX() + halfWidth, getY() + dimensions.height(), getZ() + halfWidth);
    }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public ChunkPos chunkPosition() {
        BlockPos pos = blockPosition();
        return new ChunkPos(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void snapTo(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(Vec3 pos, float yRot, float xRot) { snapTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isInLiquid() { return !level.getFluidState(blockPosition()).isEmpty(); }
    public boolean isPushedByFluid() { return true; }

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void extinguishFire() { remainingFireTicks = 0; }
    public int getMaxAirSupply() { return 300; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Plays even for a silent entity, since this stub has no silent check, unlike Minecraft.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound((Player) null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isAttackable() { return true; }
    /**
     * Only a removed entity is invulnerable here; Minecraft also honors the invulnerable flag and
     * the immunities tied to damage types.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved(); }
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);
    public boolean hurtClient(DamageSource source) { return isAttackable() && isAlive(); }
    public ProjectileDeflection deflection(Projectile projectile) { return ProjectileDeflection.NONE; }
    protected boolean canRide(Entity vehicle) { return vehicle != this && isAlive(); }
    public boolean canUsePortal(boolean allowPassengers) { return isAlive(); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void handleEntityEvent(byte event) {}

    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        onRemoval(reason);
    }
    public void onRemoval(RemovalReason reason) {}

    /**
     * Writes only the subclass data; position, rotation, motion, UUID, fire and air are not saved
     * or loaded, unlike Minecraft.
     */
    public boolean save(ValueOutput output) {
        if (isRemoved()) return false;
        addAdditionalSaveData(output);
        return true;
    }
    public void load(ValueInput input) { readAdditionalSaveData(input); }
    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}

    public enum RemovalReason { KILLED, DISCARDED }
}
