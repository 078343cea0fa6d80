/*
 * Builds one damage-type registry key, parry_riposte, by pairing the DAMAGE_TYPE registry with an
 * EchoesOfAvalon.id identifier; @UtilityClass makes the helper and field static.
 */
package fenmerex.echoes_of_avalon.init.data;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;

import lombok.experimental.UtilityClass;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

@UtilityClass
public class ModDamageTypes {

    private ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, EchoesOfAvalon.id(id));
    }

    public final ResourceKey<DamageType> PARRY_RIPOSTE = key("parry_riposte");

}
