/*
 * Registers the block_parry_window attribute, a syncable value from 0 to 1 that defaults to 0.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class ModAttributes {
    public static final RegistryRelay<Attribute> REGISTRY = new RegistryRelay<>(Registries.ATTRIBUTE, EchoesOfAvalon::id);
    /**
     * Builds the translation key from id and hands it to the constructor, so "block_parry_window"
     * yields "attribute.echoes_of_avalon.name.block_parry_window".
     */
    private static Holder<Attribute> register(String id, Function<String, Attribute> attributeCtor) {
        return REGISTRY.registerHolder(id, attributeCtor.apply("attribute.echoes_of_avalon.name." + id));
    }

    public static final Identifier BASE_BLOCK_PARRY_WINDOW_ID = EchoesOfAvalon.id("item.base_block_parry_window");
    /**
     * The RangedAttribute arguments are the description key, a default of 0, a minimum of 0 and a
     * maximum of 1; setSyncable sends the value to clients.
     */
    public static final Holder<Attribute> BLOCK_PARRY_WINDOW = register("block_parry_window", id -> new RangedAttribute(id, 0, 0, 1).setSyncable(true));
}
