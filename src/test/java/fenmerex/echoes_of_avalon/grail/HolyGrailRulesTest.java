/*
 * Checks the grail's fill and drink rules, and each case starts its own game with
 * Game.start("Dev"), so no effect, cooldown or item carries from one case to the next. fillAt and
 * fillAtCow use an empty grail on a block or a cow and return the item left in the main hand.
 * drink uses a filled grail and ticks 40 so the drink finishes. The tests then read the player's
 * health, air, fire, effects, attack damage, cooldowns and grail wear. The ward test binds a
 * registry tag and empties it again in a finally block.
 */
package fenmerex.echoes_of_avalon.grail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModMobEffects;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HolyGrailRulesTest {
    /**
     * Every use goes through the main hand, so getMainHandItem always reads the result of the fill
     * or the drink.
     */
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    // The player holds an empty grail worn by 7 and uses it looking 45 degrees down at the block two ahead of its feet.
    private static Item fillAt(Block block, float xRot) {
        Game game = Game.start("Dev");
        // With the feet at y 65 and yaw 0, this block sits one below foot level and two blocks
        // along +z, which is the block the pitch must reach.
        game.overworld.setBlock(new BlockPos(0, 64, 2), block.defaultBlockState(), Block.UPDATE_ALL);
        game.player.snapTo(0.5, 65, 0.5, 0, xRot);
        ItemStack grail = new ItemStack(ModItems.HOLY_GRAIL_VISION);
        grail.setDamageValue(7);
        game.player.setItemInHand(HAND, grail);
        game.player.gameMode.useItem(game.player, game.overworld, grail, HAND);
        // Filling ends at once and starts no use over time, so the player is not left using the
        // item.
        assertFalse(game.player.isUsingItem());
        // The wear of 7 carries over to the filled grail, so filling neither repairs it nor wears
        // it further.
        assertEquals(7, game.player.getMainHandItem().getDamageValue());
        // Only the item type comes back, so a failed fill shows up as HOLY_GRAIL_VISION itself.
        return game.player.getMainHandItem().getItem();
    }

    private static Item fillAtCow(boolean baby) {
        Game game = Game.start("Dev");
        // The cow is created but never added to the level, because the interaction is called on it
        // directly.
        Cow cow = EntityType.COW.create(game.overworld, EntitySpawnReason.MOB_SUMMONED);
        cow.setBaby(baby);
        game.player.setItemInHand(HAND, new ItemStack(ModItems.HOLY_GRAIL_VISION));
        game.player.interactOn(cow, HAND);
        return game.player.getMainHandItem().getItem();
    }

    private static Game drink(Item grail) {
        Game game = Game.start("Dev");
        game.player.setItemInHand(HAND, new ItemStack(grail));
        game.player.gameMode.useItem(game.player, game.overworld, game.player.getMainHandItem(), HAND);
        // 40 ticks is enough to finish a drink; HolyGrailTest shows the drink completes on exactly
        // the 40th tick.
        game.tick(40);
        return game;
    }

    @Test
    void eachSourceFillsItsOwnLiquid() {
        assertEquals(ModItems.HOLY_GRAIL_WATER_VISION, fillAt(Blocks.WATER, 45));
        assertEquals(ModItems.HOLY_GRAIL_LAVA_VISION, fillAt(Blocks.LAVA, 45));
        // Stone holds no liquid, so the grail stays empty.
        assertEquals(ModItems.HOLY_GRAIL_VISION, fillAt(Blocks.STONE, 45));
        // A pitch of -45 looks upward, so the water block below is never hit and the grail stays
        // empty.
        assertEquals(ModItems.HOLY_GRAIL_VISION, fillAt(Blocks.WATER, -45));
        assertEquals(ModItems.HOLY_GRAIL_MILK_VISION, fillAtCow(false));
        // A baby cow gives no milk.
        assertEquals(ModItems.HOLY_GRAIL_VISION, fillAtCow(true));
    }

    @Test
    void waterHealsRefillsAirDampensAndCoolsEveryGrailFor150Seconds() {
        Game game = Game.start("Dev");
        ServerPlayer player = game.player;
        player.setHealth(5);
        player.setAirSupply(0);
        player.setItemInHand(HAND, new ItemStack(ModItems.HOLY_GRAIL_WATER_VISION));
        player.gameMode.useItem(player, game.overworld, player.getMainHandItem(), HAND);
        game.tick(40);
        // Health goes from 5 to 15, so water heals 10 points.
        assertEquals(15, player.getHealth());
        assertEquals(player.getMaxAirSupply(), player.getAirSupply());
        // A fresh grail has no wear, and one drink leaves it worn by 1.
        assertEquals(1, player.getMainHandItem().getDamageValue());
        // Attack damage is 1.0 once the effects end, so 0.5 means it is halved while Dampening
        // lasts.
        assertEquals(0.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // Amplifier 2 is Resistance III, and the 1200 ticks that remain are 60 seconds.
        assertEquals(2, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
        assertEquals(1200, player.getEffect(MobEffects.RESISTANCE).getDuration());

        // Cooldowns read as seconds less the tick of the drink, which already counted down once.
        ItemStack lavaGrail = new ItemStack(ModItems.HOLY_GRAIL_LAVA_VISION);
        // 150 * 20 - 1 = 2999 ticks, and it is set on the lava grail even though water was drunk,
        // so the cooldown covers every grail.
        assertEquals(150 * 20 - 1, player.getCooldowns().getRemainingTicks(lavaGrail));
        player.setItemInHand(HAND, lavaGrail);
        player.gameMode.useItem(player, game.overworld, lavaGrail, HAND);
        // The lava grail is on cooldown, so using it starts no drink.
        assertFalse(player.isUsingItem());

        // After 1200 more ticks, Dampening and Resistance have both run out and attack damage is
        // back to 1.0.
        game.tick(1200);
        assertFalse(player.hasEffect(ModMobEffects.DAMPENING));
        assertFalse(player.hasEffect(MobEffects.RESISTANCE));
        assertEquals(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void lavaPutsOutFireAndMilkWardsBothCoolFor90Seconds() {
        Game game = Game.start("Dev");
        game.player.setRemainingFireTicks(200);
        game.player.setItemInHand(HAND, new ItemStack(ModItems.HOLY_GRAIL_LAVA_VISION));
        game.player.gameMode.useItem(game.player, game.overworld, game.player.getMainHandItem(), HAND);
        game.tick(40);
        // The 200 fire ticks set above are cleared by the lava drink.
        assertEquals(0, game.player.getRemainingFireTicks());
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION));
        assertEquals(1200, game.player.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        // 90 * 20 - 1 = 1799 ticks left.
        assertEquals(90 * 20 - 1, game.player.getCooldowns().getRemainingTicks(game.player.getMainHandItem()));

        // A player who is not burning gets no Regeneration from the same drink.
        assertFalse(drink(ModItems.HOLY_GRAIL_LAVA_VISION).player.hasEffect(MobEffects.REGENERATION));
        Game milk = drink(ModItems.HOLY_GRAIL_MILK_VISION);
        assertEquals(90 * 20 - 1, milk.player.getCooldowns().getRemainingTicks(milk.player.getMainHandItem()));
        Game empty = drink(ModItems.HOLY_GRAIL_VISION);
        assertFalse(empty.player.getCooldowns().isOnCooldown(empty.player.getMainHandItem()));
        // Drinking from an empty grail sets no cooldown and adds no wear.
        assertEquals(0, empty.player.getMainHandItem().getDamageValue());
    }

    @Test
    void cleansingWardLetsBeneficialAndTaggedEffectsThrough() {
        // Only Mining Fatigue is bound to the bypass tag, so Poison is the one effect the ward
        // should strip.
        BuiltInRegistries.MOB_EFFECT.bindTag(ModMobEffects.Tags.BYPASSES_CLEANSING, List.of(MobEffects.MINING_FATIGUE));
        try {
            ServerPlayer player = Game.start("Dev").player;
            player.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
            player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 400));
            // Adding the ward removes the Poison that is already on the player, but the tagged
            // Mining Fatigue stays.
            player.addEffect(new MobEffectInstance(ModMobEffects.CLEANSING_WARD, 1200));
            assertFalse(player.hasEffect(MobEffects.POISON));
            assertTrue(player.hasEffect(MobEffects.MINING_FATIGUE));

            // Beneficial Regeneration and the mod's own Dampening are still accepted, and the ward
            // is not used up by them.
            assertTrue(player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100)));
            assertTrue(player.addEffect(new MobEffectInstance(ModMobEffects.DAMPENING, 100)));
            assertTrue(player.hasEffect(ModMobEffects.CLEANSING_WARD));
        } finally {
            // The tag is emptied again so later tests in the same JVM don't inherit the bypass.
            BuiltInRegistries.MOB_EFFECT.bindTag(ModMobEffects.Tags.BYPASSES_CLEANSING, List.of());
        }
    }
}
