// Stand-in for Minecraft's ItemEntity: only what Echoes of Avalon calls.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity {
    public static final int LIFETIME = 6000;
    public static final int INFINITE_PICKUP_DELAY = Short.MAX_VALUE;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private float health = 5.0F;
    @Nullable private UUID target;
    @Nullable private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public int getAge() { return age; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    @Nullable public UUID getTarget() { return target; }
    public void setTarget(@Nullable UUID target) { this.target = target; }
    @Nullable public UUID getThrower() { return thrower; }
    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); }

    public void makeFakeItem() {
        pickupDelay = INFINITE_PICKUP_DELAY;
        age = LIFETIME - 1;
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        // Nearby matching stacks are never merged into this one here, as they are in Minecraft.
        if (++age >= LIFETIME || item.isEmpty()) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        health -= amount;
        if (health <= 0) discard();
        return true;
    }
}
