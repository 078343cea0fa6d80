/*
 * Follows one grail from end to end: it is filled at a cow placed in the level, then drunk, and
 * the test checks that Cleansing Ward appears on the 40th tick, that it clears Poison, and that it
 * blocks exactly one later Poison before it is spent.
 */
package fenmerex.echoes_of_avalon.grail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModMobEffects;

import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class HolyGrailTest {
    @Test
    void grailFilledAtACowIsDrunkAndCleanses() {
        Game game = Game.start("Dev");
        ServerPlayer player = game.player;
        Cow cow = EntityType.COW.create(game.overworld, EntitySpawnReason.MOB_SUMMONED);
        // The cow stands 1.5 blocks along +z from the player and is added to the level before the
        // interaction.
        cow.snapTo(0.5, 65, 2.0, 0, 0);
        game.overworld.addFreshEntity(cow);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HOLY_GRAIL_VISION));
        player.interactOn(cow, InteractionHand.MAIN_HAND);
        assertTrue(player.getMainHandItem().is(ModItems.HOLY_GRAIL_MILK_VISION));

        player.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        player.gameMode.useItem(player, game.overworld, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        // After 39 ticks there is no ward yet, and one more tick completes the drink, so the drink
        // takes exactly 40 ticks.
        game.tick(39);
        assertFalse(player.hasEffect(ModMobEffects.CLEANSING_WARD));
        game.tick();
        assertTrue(player.hasEffect(ModMobEffects.CLEANSING_WARD));
        assertFalse(player.hasEffect(MobEffects.POISON));
        assertEquals(1, player.getMainHandItem().getDamageValue());

        // The ward refuses this first Poison and is used up by it, so the second Poison is
        // accepted.
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.POISON, 400)));
        assertFalse(player.hasEffect(ModMobEffects.CLEANSING_WARD));
        assertTrue(player.addEffect(new MobEffectInstance(MobEffects.POISON, 400)));
    }
}
