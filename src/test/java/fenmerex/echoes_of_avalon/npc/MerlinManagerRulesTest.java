/*
 * Checks the rules MerlinManager keeps in a started dev world: no activity before day 3, no visit
 * while the overworld has no player or on the day after a visit, one tracked Merlin whose saved
 * data comes back after a discard, and ground-level placement both when spawning and when
 * wandering. Days are advanced with MerlinManagerTest.rollOn, which moves the game clock and ticks
 * once, and results are read from the manager's status string.
 */
package fenmerex.echoes_of_avalon.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModEntityTypes;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MerlinManagerRulesTest {
    @Test
    void waitsUntilDayThreeThenCountsThreeDaysAbsent() {
        Game game = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        for (int day = 0; day < 3; day++) {
            MerlinManagerTest.rollOn(game, day);
            assertFalse(manager.isActive());
        }
        // Starting at day 3's first tick and running UPDATE_RATE_TICKS - 1 ticks ends one tick
        // before the point rollOn reaches. The manager must already be active with 3 absent days
        // (printed as 52%) yet hold no Merlin.
        game.overworld.getLevelData().setGameTime(3 * 24000L);
        game.tick(MerlinManager.UPDATE_RATE_TICKS - 1);
        assertEquals("active=true,daysSinceLastVisit=3,chance=52%", manager.getStatusString(null));
        assertNull(manager.getMerlin());
    }

    @Test
    void noVisitWithoutPlayersNorOnTheDayAfterAVisit() {
        Game empty = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(empty.overworld);
        // With the only player removed, days 3 to 8 bring no visit, even after the chance passes
        // 100% (158%).
        empty.overworld.removePlayerImmediately(empty.player, Entity.RemovalReason.DISCARDED);
        for (int day = 3; day < 9; day++) MerlinManagerTest.rollOn(empty, day);
        assertEquals("active=true,daysSinceLastVisit=9,chance=158%", manager.getStatusString(null));
        assertNull(manager.getMerlin());

        Game game = Game.start("Dev");
        manager = MerlinManager.getOrThrow(game.overworld);
        // No day limit: the loop ends only after 40 visits. Each visit is followed at once by the
        // next day's roll, which must leave 1 absent day at 18% and no new visit.
        for (int day = 3, visits = 0; visits < 40; day++) {
            MerlinManagerTest.rollOn(game, day);
            if (manager.getStatusString(null).contains("daysSinceLastVisit=0,")) {
                visits++;
                MerlinManagerTest.rollOn(game, ++day);
                assertEquals("active=true,daysSinceLastVisit=1,chance=18%", manager.getStatusString(null));
            }
        }
    }

    @Test
    void onlyOneMerlinLivesAndHisSavedDataComesBack() {
        Game game = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        Merlin merlin = manager.getOrCreateMerlinAt(game.overworld, new Vec3(5, 65, 5));
        // The second call returns the same instance and moves it, rather than creating another
        // Merlin.
        assertSame(merlin, manager.getOrCreateMerlinAt(game.overworld, new Vec3(20, 65, 20)));
        assertEquals(new BlockPos(20, 65, 20), merlin.blockPosition());
        // While he lives, the entity type gives null, and a Merlin built directly and discarded
        // does not replace the tracked one.
        assertNull(ModEntityTypes.MERLIN.create(game.overworld, EntitySpawnReason.LOAD));
        new Merlin(ModEntityTypes.MERLIN, game.overworld).discard();
        assertSame(merlin, manager.getMerlin());

        // Health set before the discard must reappear on the newly created Merlin, and the world
        // must still hold just one.
        merlin.setHealth(7);
        merlin.discard();
        assertNull(manager.getMerlin());
        Merlin back = manager.getOrCreateMerlinAt(game.overworld, new Vec3(1, 65, 1));
        assertNotSame(merlin, back);
        assertEquals(7, back.getHealth());
        assertEquals(1, MerlinManagerTest.merlinsIn(game));
    }

    @Test
    void merlinComesOnTheSurfaceAboveAnUndergroundPlayer() {
        Game game = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        // y 40 lies below the y 65 the helper expects, so the assertion shows the spawn is lifted
        // to the surface.
        game.player.setPos(0.5, 40, 0.5);
        assertTrue(manager.trySpawn(game.overworld, game.player));
        MerlinManagerTest.assertNearPlayerOnGround(manager.getMerlin().blockPosition());
    }

    @Test
    void wanderingMerlinWalksOnTheGroundOfHisTargetNotOfTheWorldOrigin() {
        Game game = Game.start("Dev");
        // A stone layer at y 65 near the origin, placed with flag 3, raises standing height there
        // to 66. Merlin, far away at 200,200, must keep y 65 on every tick.
        for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) game.overworld.setBlock(new BlockPos(x, 65, z), Blocks.STONE.defaultBlockState(), 3);
        Merlin merlin = MerlinManager.getOrThrow(game.overworld).getOrCreateMerlinAt(game.overworld, new Vec3(200.5, 65, 200.5));
        merlin.setWandering(Direction.NORTH);
        for (int i = 0; i < 120; i++) {
            game.tick();
            assertEquals(65, merlin.getY(), "tick " + i);
        }
    }
}
