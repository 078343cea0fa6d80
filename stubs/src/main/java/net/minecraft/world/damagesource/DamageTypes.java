// Stand-in for Minecraft's DamageTypes: only what Echoes of Avalon calls.
package net.minecraft.world.damagesource;

import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", "player_attack"));
    public static final ResourceKey<DamageType> MOB_ATTACK = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", "mob_attack"));
    public static final ResourceKey<DamageType> ARROW = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("minecraft", "arrow"));

    private DamageTypes() {}

    // Hands the game's own damage types to the registry being filled.
    public static void bootstrap(BiConsumer<ResourceKey<DamageType>, DamageType> register) {
        // Registers only these three types, unlike Minecraft, whose bootstrap registers every
        // vanilla damage type.
        register.accept(PLAYER_ATTACK, new DamageType("player", 0.1F));
        register.accept(MOB_ATTACK, new DamageType("mob", 0.1F));
        register.accept(ARROW, new DamageType("arrow", 0.1F));
    }
}
