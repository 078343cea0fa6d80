/*
 * Registers serializers so that Merlin's AI state and animation state can be carried in synced
 * entity data.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;

import net.minecraft.network.syncher.EntityDataSerializer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModEntityDataSerializers {
    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * registrations.
     */
    private ModEntityDataSerializers(){}

    public static final RegistryRelay<EntityDataSerializer<?>> REGISTRY = new RegistryRelay<>(NeoForgeRegistries.ENTITY_DATA_SERIALIZERS.key(), EchoesOfAvalon::id);

    /**
     * forValueType wraps each type's stream codec, and both serializers go into NeoForge's entity
     * data serializer registry.
     */
    public static final EntityDataSerializer<Merlin.AIState> MERLIN_AI = REGISTRY.registerDirect("merlin_ai", EntityDataSerializer.forValueType(Merlin.AIState.STREAM_CODEC));
    public static final EntityDataSerializer<Merlin.AnimState> MERLIN_STATE = REGISTRY.registerDirect("merlin_state", EntityDataSerializer.forValueType(Merlin.AnimState.STREAM_CODEC));
}
