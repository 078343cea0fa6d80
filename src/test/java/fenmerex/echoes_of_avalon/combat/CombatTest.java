/*
 * Combat tests for the mod's player and item behaviour. They cover Caliburn's hit combo and its
 * reset, Clarent's charged off-hand strike and separately synced off-hand swing, and parrying. A
 * parry happens only on a per-item tick window after raising a shield-like item: it ripostes
 * melee, reflects arrows without riposting, and feeds Clarent's charge. They also cover the HUD
 * indicator that tracks that window. meleeWhileRaised runs a fresh game per call, and the static
 * helpers read mod state through casts to the mod's player interfaces.
 */
package fenmerex.echoes_of_avalon.combat;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;
import fenmerex.echoes_of_avalon.common.entitiy.player.ComboCountingPlayer;
import fenmerex.echoes_of_avalon.common.item.component.ItemCharge;
import fenmerex.echoes_of_avalon.init.ModDataComponents;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.network.protocol.game.ClientDestinedSeparateSwingOffHandPacket;

import java.util.List;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CombatTest {
    static Zombie zombie(Game game, double z, float health) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, game.overworld);
        zombie.snapTo(0.5, 65, z, 180, 0); // facing the player, who faces it from z 0.5
        // Both the maximum and the current health are set, so the zombie starts at full health at
        // the given value.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        zombie.setHealth(health);
        game.overworld.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * These helpers cast to mod interfaces on the entity and fail with ClassCastException if they
     * are missing.
     */
    static int combo(Object player) { return ((ComboCountingPlayer) player).echoes_of_avalon$getComboCount(); }
    static boolean swingsOffHand(Object entity) { return ((SeparateOffHandSwingingEntity) entity).echoes_of_avalon$isSwinging(); }
    static int charge(ItemStack stack) { return stack.get(ModDataComponents.ITEM_CHARGE).charge(); }
    /**
     * Polls one payload from the watcher's queue, so each call consumes a packet. It is true only
     * if that packet is an off-hand swing for this swinger.
     */
    static boolean sawSwing(ServerPlayer watcher, Player swinger) { return watcher.connection.sentPayloads.poll() instanceof ClientDestinedSeparateSwingOffHandPacket p && p.entityId == swinger.getId(); }

    static ItemStack charged(int charge) {
        // The first ItemCharge argument is the maximum and the second is the current charge:
        // ItemCharge(10, 3) shows as "Charge: 3 / 10".
        ItemStack clarent = new ItemStack(ModItems.CLARENT_VISION);
        clarent.set(ModDataComponents.ITEM_CHARGE, new ItemCharge(10, charge));
        return clarent;
    }

    @Test
    void caliburnComboSweepsTheFirstOfThreeCritsTheThirdAndRunsOut() {
        Game game = Game.start("Dev");
        game.player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.CALIBURN_VISION));
        Zombie target = zombie(game, 2.0, 100), bystander = zombie(game, 2.0, 20), guarded = zombie(game, 4.0, 20);
        guarded.setItemInHand(OFF_HAND, new ItemStack(Items.SHIELD));
        guarded.startUsingItem(OFF_HAND);
        // Per hit: 6.5 for the first two, double that (13) for the third, and 1.31 for a fourth
        // made before recovery. The bystander loses 1 to a sweep on every hit except the third.
        float[] damage = {6.5F, 6.5F, 13.0F, 1.31F}, swept = {1, 1, 0, 1};
        for (int hit = 0; hit < 4; hit++) {
            if (hit < 3) game.tick(15); // the fourth comes before the sword recovers: the game would not sweep it
            bystander.setPos(1.3, 65, 2.0); // back beside the target after its knockback
            float before = target.getHealth(), bystanderBefore = bystander.getHealth();
            game.player.attack(target);
            assertEquals(damage[hit], before - target.getHealth(), 0.01F, "hit " + hit);
            assertEquals(swept[hit], bystanderBefore - bystander.getHealth(), 0.01F, "sweep of hit " + hit);
            assertEquals(hit + 1, combo(game.player));
        }
        game.tick(50);
        game.player.attack(guarded);
        // The shield blocks the hit, so the combo stays at 4 and its timer is not refreshed.
        assertEquals(4, combo(game.player)); // a blocked hit does not count
        game.tick(49);
        // 99 ticks after the fourth hit, the combo still reads 4 on both the server and the
        // client.
        assertEquals(List.of(4, 4), List.of(combo(game.player), combo(game.localPlayer)));
        game.tick(); // 100 ticks after the last landed hit
        assertEquals(List.of(0, 0), List.of(combo(game.player), combo(game.localPlayer)));
    }

    @Test
    void clarentInTheOffHandStrikesWithItsChargeAndSwingsSeparately() {
        Game game = Game.start("Dev");
        ServerPlayer watcher = new ServerPlayer(game.server, game.overworld, "Alex", 0);
        game.overworld.addNewPlayer(watcher);
        ItemStack clarent = charged(1);
        game.player.setItemInHand(OFF_HAND, clarent);
        Zombie target = zombie(game, 2.0, 20);
        // The first attack is the fist alone: 1 damage, leaving 19.
        game.tick(20);
        game.player.attack(target);
        game.tick(20);
        game.player.attack(target); // combo 1: the fist's 1 and Clarent's 4
        // 20 - 1 - (1 + 4) = 14. The second attack spends Clarent's single charge and plays the
        // sweep sound once.
        assertEquals(14, target.getHealth(), 0.01F);
        assertEquals(0, charge(clarent));
        assertEquals(List.of(SoundEvents.PLAYER_ATTACK_SWEEP), game.overworld.playedSounds);
        assertTrue(swingsOffHand(game.player));
        assertTrue(sawSwing(watcher, game.player));
        game.tick();
        // The client learns of the off-hand swing one tick after the server.
        assertTrue(swingsOffHand(game.localPlayer));

        game.tick(10);
        // Ten ticks later, the server's off-hand swing has ended.
        assertFalse(swingsOffHand(game.player));
        ((SeparateOffHandSwingingEntity) game.localPlayer).echoes_of_avalon$swingOffHandSeparately(); // the client's own swing
        game.tick();
        // The client-started swing reaches the server after one tick and is then passed on to the
        // watcher.
        assertTrue(swingsOffHand(game.player));
        assertTrue(sawSwing(watcher, game.player));
        for (int hit = 0; hit < 2; hit++) {
            game.tick(20);
            game.player.attack(target);
        }
        assertEquals(12, target.getHealth(), 0.01F); // combo 3 with the charge spent: the fist alone
        // No charge is left and no further sound plays beyond the first sweep.
        assertEquals(List.of(0, 1), List.of(charge(clarent), game.overworld.playedSounds.size()));
    }

    // The player raises the item for the given ticks and a zombie in front hits for 6: what each of them lost.
    static float[] meleeWhileRaised(ItemStack stack, int ticks) {
        Game game = Game.start("Dev");
        game.player.setItemInHand(OFF_HAND, stack);
        Zombie attacker = zombie(game, 1.5, 20);
        attacker.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(6);
        game.player.startUsingItem(OFF_HAND);
        game.tick(ticks);
        attacker.doHurtTarget(game.overworld, game.player);
        // A raise ends when the hit is parried, and only then. The damage source, backward
        // knockback and off-hand swing are checked only in that case.
        if (!game.player.isUsingItem()) { // parried: the attacker takes what it dealt and is thrown back, the blocker swings
            assertEquals("echoes_of_avalon.parry_riposte", attacker.getLastDamageSource().type().msgId());
            assertTrue(attacker.getDeltaMovement().z > 0.5 && game.player.swinging && game.player.swingingArm == OFF_HAND);
        }
        // Returns how much health the player and the attacker lost, from 20 each.
        return new float[] {20 - game.player.getHealth(), 20 - attacker.getHealth()};
    }

    @Test
    void parryInsideTheWindowRipostesAndOutsideItOnlyBlocks() {
        // Parry windows in ticks: shield 1, Clarent 3, Pridwen 5.
        for (var window : Map.of(Items.SHIELD, 1, ModItems.CLARENT_VISION, 3, ModItems.PRIDWEN_VISION, 5).entrySet()) {
            var item = window.getKey();
            int last = 5 + window.getValue(); // all three block from 5 ticks raised
            assertEquals(6, meleeWhileRaised(new ItemStack(item), 4)[0], 0.01F, item + " blocks nothing yet");
            ItemStack parried = new ItemStack(item), blocked = new ItemStack(item);
            assertArrayEquals(new float[] {0, 6}, meleeWhileRaised(parried, last), item + " parries on its last window tick");
            // One tick past the window, the item only blocks: Clarent lets 5.94 of the 6 through,
            // the other two let none through.
            assertArrayEquals(new float[] {item == ModItems.CLARENT_VISION ? 5.94F : 0, 0}, meleeWhileRaised(blocked, last + 1), 0.01F, item + " only blocks after it");
            // A parry costs no durability. A block costs 7 (1 + 6) for the shield and Pridwen, and
            // nothing for Clarent.
            assertEquals(List.of(0, item == ModItems.CLARENT_VISION ? 0 : 7), List.of(parried.getDamageValue(), blocked.getDamageValue()));
        }
    }

    @Test
    void clarentChargeGrowsByParryingUpToTenAndBlocksMoreWhenFull() {
        ItemStack empty = charged(0), full = charged(10);
        meleeWhileRaised(empty, 5);
        meleeWhileRaised(full, 5);
        // A parry raises an empty charge from 0 to 1. A full charge stays capped at 10.
        assertEquals(List.of(1, 10), List.of(charge(empty), charge(full)));
        // At full charge, a plain block lets through 4.46 instead of 5.94, which is three quarters
        // of it.
        assertEquals(4.46F, meleeWhileRaised(charged(10), 20)[0], 0.01F, "full charge: a quarter more blocked");
    }

    @Test
    void arrowInsideTheWindowFliesBackButIsNeverRiposted() {
        Game game = Game.start("Dev");
        ItemStack pridwen = new ItemStack(ModItems.PRIDWEN_VISION);
        game.player.setItemInHand(OFF_HAND, pridwen);
        game.player.startUsingItem(OFF_HAND);
        Zombie archer = zombie(game, 8, 20);
        Arrow arrow = new Arrow(EntityType.ARROW, game.overworld);
        arrow.setOwner(archer);
        arrow.snapTo(0.5, 66, 1.5, 180, 0);
        arrow.setDeltaMovement(new Vec3(0, 0, -1));
        game.tick(5);
        // Five ticks into Pridwen's raise, an arrow damage source applied directly is stopped,
        // costs Pridwen 7 durability and leaves the archer unhurt.
        assertFalse(game.player.hurtServer(game.overworld, game.player.damageSources().arrow(arrow, archer), 6));
        assertEquals(20, archer.getHealth());
        assertEquals(7, pridwen.getDamageValue());
        game.player.stopUsingItem();
        game.player.startUsingItem(OFF_HAND);
        game.tick(4);
        game.overworld.addFreshEntity(arrow);
        game.tick(); // the arrow reaches the player on the fifth tick of raising the shield
        // Reflected, the arrow's velocity is reversed from (0, 0, -1) to (0, 0, 1) and the player
        // becomes its owner.
        assertEquals(List.of(new Vec3(0, 0, 1), game.player), List.of(arrow.getDeltaMovement(), arrow.getOwner()));
        assertEquals(20, game.player.getHealth());
        // The parry unhurt the player and ended the raise.
        assertFalse(game.player.isUsingItem());
    }

    @Test
    void crosshairShowsTheParryWindowAsTheShieldIsRaised() {
        Game game = Game.start("Dev");
        game.localPlayer.setItemInHand(OFF_HAND, new ItemStack(Items.SHIELD));
        game.localPlayer.startUsingItem(OFF_HAND);
        game.tick(2);
        // After 2 ticks, the two halves sit at 148 and 156 with alpha 0x80.
        assertEquals(List.of("left 148 80", "right 156 80"), draw(game)); // closing in on the crosshair at 152
        game.tick(3);
        // At 5 ticks the halves merge into one fully opaque indicator at 152.
        assertEquals(List.of("complete 152 ff"), draw(game));
        game.minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // Third-person view and spectator mode draw no indicator.
        assertEquals(List.of(), draw(game));
        game.minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        game.minecraft.gameMode.setLocalMode(GameType.SPECTATOR);
        assertEquals(List.of(), draw(game));
        game.minecraft.gameMode.setLocalMode(GameType.SURVIVAL);
        game.tick(3);
        // At 8 ticks, the halves are back at 150 and 154 with alpha 0x99. Five ticks later nothing
        // is drawn.
        assertEquals(List.of("left 150 99", "right 154 99"), draw(game));
        game.tick(5);
        assertEquals(List.of(), draw(game));
    }

    static List<String> draw(Game game) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        // The GUI is drawn on a 320 by 240 surface with DeltaTracker.ONE. Each element becomes its
        // sprite name without the indicator prefix, then x, then the colour's alpha byte in hex.
        game.minecraft.gui.render(graphics, DeltaTracker.ONE);
        return graphics.drawn().stream().map(d -> d.text().replace("echoes_of_avalon:hud/crosshair_parry_indicator_", "") + " " + d.x() + " " + Integer.toHexString(d.color() >>> 24)).toList();
    }
}
