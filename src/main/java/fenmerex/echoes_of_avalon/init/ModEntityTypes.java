/*
 * Registers Merlin, the four Camelot monster types and Mordred as entity types. Each goes through
 * a register overload that creates the registry key from the id, builds the type with that key and
 * registers it under the key's identifier. The five monster-category types all use
 * NonSpawnableEntityType with the same arguments.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.NonSpawnableEntityType;
import fenmerex.echoes_of_avalon.common.entitiy.boss.Mordred;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotArcher;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotCavalry;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotGuard;
import fenmerex.echoes_of_avalon.common.entitiy.monster.CamelotSpearman;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinEntityType;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntityTypes {
    public static final RegistryRelay<EntityType<?>> REGISTRY = new RegistryRelay<>(Registries.ENTITY_TYPE, EchoesOfAvalon::id);

    /**
     * The key is passed to builder.build so the built type carries its own id.
     */
    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = REGISTRY.createKey(id);
        return REGISTRY.registerDirect(key.identifier(), builder.build(key));
    }

    /**
     * This overload handles custom EntityType subclasses. Lambda arguments select it, because
     * EntityType.Builder is a class and cannot take a lambda.
     */
    private static <T extends EntityType<?>> T register(String id, Function<ResourceKey<EntityType<?>>, T> ctor) {
        ResourceKey<EntityType<?>> key = REGISTRY.createKey(id);
        return REGISTRY.registerDirect(key.identifier(), ctor.apply(key));
    }

    /**
     * Merlin uses its own MerlinEntityType rather than NonSpawnableEntityType.
     */
    public static final EntityType<Merlin> MERLIN = register("merlin", key -> new MerlinEntityType(key, 0.6F, 1.95F, 1.62F, 10));

    /**
     * These fields are named AVALON_* but register under "camelot_*" ids; lookups by id use the
     * string, not the field name.
     */
    public static final EntityType<CamelotGuard> AVALON_GUARD = register("camelot_guard", key -> new NonSpawnableEntityType<>(key, CamelotGuard::new, MobCategory.MONSTER, 0.6F, 1.99F, 1.74F, 8, false));
    public static final EntityType<CamelotArcher> AVALON_ARCHER = register("camelot_archer", key -> new NonSpawnableEntityType<>(key, CamelotArcher::new, MobCategory.MONSTER, 0.6F, 1.99F, 1.74F, 8, false));
    public static final EntityType<CamelotSpearman> AVALON_SPEARMAN = register("camelot_spearman", key -> new NonSpawnableEntityType<>(key, CamelotSpearman::new, MobCategory.MONSTER, 0.6F, 1.99F, 1.74F, 8, false));
    public static final EntityType<CamelotCavalry> AVALON_CAVALRY = register("camelot_cavalry", key -> new NonSpawnableEntityType<>(key, CamelotCavalry::new, MobCategory.MONSTER, 0.6F, 1.99F, 1.74F, 8, false));

    /**
     * Mordred shares the Camelot types' category and arguments.
     */
    public static final EntityType<Mordred> MORDRED = register("mordred", key -> new NonSpawnableEntityType<>(key, Mordred::new, MobCategory.MONSTER, 0.6F, 1.99F, 1.74F, 8, false));
}
