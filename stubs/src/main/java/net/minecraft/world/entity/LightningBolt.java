// Stand-in for Minecraft's LightningBolt: only what Echoes of Avalon calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/**
 * Ticking only discards the bolt after three ticks; it sets no fire and deals no damage.
 */
public class LightningBolt extends Entity {
    public static final int LIFETIME_TICKS = 3;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= LIFETIME_TICKS) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
