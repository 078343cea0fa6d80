/*
 * Registers two custom mob effects and names one mob-effect tag. The effects are registered as
 * lazy holders, which bind only once the relay's contents reach the game registry.
 */
package fenmerex.echoes_of_avalon.init;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.mobeffect.CleansingWardMobEffect;
import fenmerex.echoes_of_avalon.common.mobeffect.DampeningMobEffect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;

public class ModMobEffects {
    public static final RegistryRelay<MobEffect> REGISTRY = new RegistryRelay<>(Registries.MOB_EFFECT, EchoesOfAvalon::id);

    /**
     * registerHolder returns an unbound DeferredHolder, so value() is only usable after
     * registration has run.
     */
    public static Holder<MobEffect> CLEANSING_WARD = REGISTRY.registerHolder(
            "cleansing_ward",
            new CleansingWardMobEffect()
    );

    public static Holder<MobEffect> DAMPENING = REGISTRY.registerHolder(
            "dampening",
            new DampeningMobEffect()
    );

    public static final class Tags {
        private Tags() {}

        /**
         * Only a key; which effects belong to the tag comes from tag data the game loads, not from
         * this code.
         */
        public static final TagKey<MobEffect> BYPASSES_CLEANSING = tag("bypasses_cleansing");

        private static TagKey<MobEffect> tag(String id) {
            return TagKey.create(Registries.MOB_EFFECT, EchoesOfAvalon.id(id));
        }
    }
}
