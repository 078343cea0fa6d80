// Stand-in for Minecraft's Mob: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/**
 * The server AI step runs no goal selectors or sensing, only navigation, the custom step and
 * controls. The spawn animation shows no client particles, spawn rules only require a non-air
 * block below, and doHurtTarget deals bare attack damage without enchantment, knockback or fire
 * handling.
 */
public abstract class Mob extends LivingEntity {
    public static final byte SPAWN_ANIM_EVENT = 20;
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes(); }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelReader level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return !level.getBlockState(pos.below()).isAir();
    }

    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public int getMaxHeadYRot() { return 40; }
    public boolean canBeLeashed() { return isAlive(); }

    public void spawnAnim() {
        if (!level().isClientSide()) level().broadcastEntityEvent(this, SPAWN_ANIM_EVENT);
    }

    @Override
    public void handleEntityEvent(byte event) {
        if (event == SPAWN_ANIM_EVENT) spawnAnim();
        else super.handleEntityEvent(event);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected void serverAiStep() {
        if (isNoAi()) return;
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        moveControl.tick();
        lookControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {}

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
