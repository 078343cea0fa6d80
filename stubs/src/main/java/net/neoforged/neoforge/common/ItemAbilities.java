// Stand-in for NeoForge's ItemAbilities: only what Echoes of Avalon calls.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility SWORD_SWEEP = new ItemAbility("sword_sweep");

    private ItemAbilities() {}
}
