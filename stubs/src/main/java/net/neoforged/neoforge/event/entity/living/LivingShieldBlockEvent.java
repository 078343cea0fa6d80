// Stand-in for NeoForge's LivingShieldBlockEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public class LivingShieldBlockEvent extends Event {
    private final LivingEntity entity;
    private final DamageContainer container;
    private boolean blocked;
    private float blockedDamage;
    private int shieldDamage;

    public LivingShieldBlockEvent(LivingEntity entity, DamageContainer container, boolean blocked, float blockedDamage, int shieldDamage) {
        this.entity = entity;
        this.container = container;
        this.blocked = blocked;
        this.blockedDamage = blockedDamage;
        this.shieldDamage = shieldDamage;
    }

    public LivingEntity getEntity() { return entity; }

    public DamageContainer getDamageContainer() { return container; }

    public DamageSource getDamageSource() { return container.getSource(); }

    public boolean getBlocked() { return blocked; }

    public void setBlocked(boolean blocked) { this.blocked = blocked; }

    public float getBlockedDamage() { return blockedDamage; }

    public void setBlockedDamage(float blockedDamage) { this.blockedDamage = blockedDamage; }

    public int shieldDamage() { return shieldDamage; }

    public void setShieldDamage(int shieldDamage) { this.shieldDamage = shieldDamage; }
}
