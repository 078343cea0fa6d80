// Stand-in for NeoForge's CriticalHitEvent: only what Echoes of Avalon calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private boolean criticalHit;
    private float damageMultiplier;
    private boolean disableSweep;

    public CriticalHitEvent(Player player, Entity target, boolean criticalHit, float damageMultiplier, boolean disableSweep) {
        super(player);
        this.target = target;
        this.criticalHit = criticalHit;
        this.damageMultiplier = damageMultiplier;
        this.disableSweep = disableSweep;
    }

    public Entity getTarget() { return target; }

    public boolean isCriticalHit() { return criticalHit; }

    public void setCriticalHit(boolean criticalHit) { this.criticalHit = criticalHit; }

    public float getDamageMultiplier() { return damageMultiplier; }

    public void setDamageMultiplier(float damageMultiplier) { this.damageMultiplier = damageMultiplier; }

    public boolean disableSweep() { return disableSweep; }

    public void setDisableSweep(boolean disableSweep) { this.disableSweep = disableSweep; }
}
