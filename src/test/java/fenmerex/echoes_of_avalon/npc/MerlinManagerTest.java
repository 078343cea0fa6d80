/*
 * Holds shared helpers used by both Merlin test classes, plus two end-to-end tests: the
 * /avalondebug console commands, and a full visit from the daily roll to Merlin leaving. rollOn
 * drives days by setting the game clock and ticking once, and rollUntilMerlinComes repeats it.
 * type captures the chat replies to one line, and merlinsIn and assertNearPlayerOnGround check
 * what ended up in the world.
 */
package fenmerex.echoes_of_avalon.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.common.block.entity.CrystalBallBlockEntity;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModStats;
import fenmerex.echoes_of_avalon.init.ModTicketTypes;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MerlinManagerTest {
    /**
     * Clearing first means the result holds only the replies to this line, joined with newlines
     * when there are several.
     */
    static String type(Game game, String line) {
        game.messages.clear();
        game.chat(line);
        return String.join("\n", game.messages);
    }

    /**
     * Counts every Merlin entity in the overworld, including any the manager does not track.
     */
    static long merlinsIn(Game game) {
        return StreamSupport.stream(game.overworld.getAllEntities().spliterator(), false).filter(Merlin.class::isInstance).count();
    }

    static void assertNearPlayerOnGround(BlockPos pos) {
        // Measured from the world origin, so it fits only while the player stands near it: both
        // |x| and |z| must lie in [24, 48). For example (30, 65, -40) passes, but (10, 65, 30)
        // fails on x.
        assertTrue(Math.abs(pos.getX()) >= 24 && Math.abs(pos.getX()) < 48 && Math.abs(pos.getZ()) >= 24 && Math.abs(pos.getZ()) < 48, pos.toString());
        assertEquals(65, pos.getY());
    }

    // the daily roll at day-tick 1200, from day 3, 17.5% a day absent: 52.5% on day 3, so by day 6 at the latest
    static Merlin rollUntilMerlinComes(Game game) {
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        // Stops on the first day a Merlin is present; returns null if none came by day 6.
        for (int day = 3; day <= 6 && manager.getMerlin() == null; day++) rollOn(game, day);
        return manager.getMerlin();
    }

    static void rollOn(Game game, int day) {
        // A day is 24000 ticks, so day 4 sets 96000 + UPDATE_RATE_TICKS - 1 and then runs a single
        // tick.
        game.overworld.getLevelData().setGameTime(day * 24000L + MerlinManager.UPDATE_RATE_TICKS - 1);
        game.tick();
    }

    @Test
    void debugCommandsAtTheConsole() {
        Game game = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        String mm = "/avalondebug merlinmanager ";
        // A fresh world starts inactive; removewaitingperiod jumps straight to the day-3 state and
        // is refused a second time.
        assertEquals("Merlin Manager status: active=false,daysSinceLastVisit=0,chance=0%", type(game, mm + "query"));
        assertEquals("Successfully skipped the Merlin Manager's waiting period.", type(game, mm + "removewaitingperiod"));
        assertEquals("Merlin Manager status: active=true,daysSinceLastVisit=3,chance=52%", type(game, mm + "query"));
        assertEquals("Merlin Manager is already active!", type(game, mm + "removewaitingperiod"));
        // load fails until some Merlin has existed.
        assertEquals("A Merlin instance has never been spawned in this world before!", type(game, mm + "load 10 65 10"));

        String spawned = type(game, mm + "queueencounter Dev");
        Merlin merlin = manager.getMerlin();
        assertNotNull(merlin);
        assertEquals("Merlin Encounter spawned for Dev at " + merlin.blockPosition(), spawned);
        assertNearPlayerOnGround(merlin.blockPosition());
        assertEquals(1, merlinsIn(game));

        // Without operator rights the command is not recognised at all. This call does not clear
        // messages, so the last reply is read.
        game.chatWithoutOperatorRights(mm + "save");
        assertTrue(game.messages.getLast().startsWith("Unknown command"), game.messages.getLast());
        // save removes the entity from the world, and repeating it fails; load places him at the
        // given block and is refused while he is present.
        assertEquals("Merlin successfully saved and removed from the world!", type(game, mm + "save"));
        assertEquals(0, merlinsIn(game));
        assertEquals("No Merlin instance is currently active in this world!", type(game, mm + "save"));
        assertEquals("Merlin successfully loaded into the world!", type(game, mm + "load 10 65 10"));
        assertEquals(new BlockPos(10, 65, 10), manager.getMerlin().blockPosition());
        assertEquals("The Merlin instance is currently still active in this world!", type(game, mm + "load 10 65 10"));

        assertEquals("Gave Dev Merlin's Crystal Cube", type(game, mm + "givecrystalball Dev"));
        // Slots 0 to 35 are searched for the first crystal ball. Its block entity data must bind
        // exactly the player's UUID.
        ItemStack cube = IntStream.range(0, 36).mapToObj(game.player.getInventory()::getItem).filter(stack -> stack.is(ModItems.CRYSTAL_BALL)).findFirst().orElseThrow();
        assertEquals(List.of(game.player.getUUID()), UUIDUtil.CODEC.listOf().parse(NbtOps.INSTANCE,
                cube.get(DataComponents.BLOCK_ENTITY_DATA).getUnsafe().getListOrEmpty(CrystalBallBlockEntity.TAG_BOUND_PLAYERS)).result().orElseThrow());
        assertEquals(Rarity.UNCOMMON, cube.get(DataComponents.RARITY));
        assertEquals(true, cube.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));

        ModStats.TALKED_TO_MERLIN.award(game.player, 2);
        ModStats.TOLD_MERLIN_TO_LEAVE_UNSHELTERED.award(game.player);
        ModStats.COMPLETED_MERLIN_SHELTER_QUEST.award(game.player);
        // After the three stats are raised, the wipe must bring their sum back to 0.
        assertEquals("Wiped progress for 1 player(s)", type(game, "/avalondebug progression wipe Dev"));
        assertEquals(0, ModStats.TALKED_TO_MERLIN.get(game.player) + ModStats.TOLD_MERLIN_TO_LEAVE_UNSHELTERED.get(game.player) + ModStats.COMPLETED_MERLIN_SHELTER_QUEST.get(game.player));
        assertEquals("Target player is not in a Maze world!", type(game, "/avalondebug maze check Dev"));
        assertEquals("No player was found", type(game, mm + "queueencounter Nobody"));
    }

    @Test
    void dailyRollBringsMerlinWhoWandersAndTeleportsOut() {
        Game game = Game.start("Dev");
        MerlinManager manager = MerlinManager.getOrThrow(game.overworld);
        Merlin merlin = rollUntilMerlinComes(game);
        assertNotNull(merlin);
        assertTrue(manager.getStatusString(null).contains("daysSinceLastVisit=0"));
        assertNearPlayerOnGround(merlin.blockPosition());
        // The facing at spawn is kept as the bias that the walk is checked against.
        Direction bias = merlin.getDirection();
        Vec3 start = merlin.position();

        // For the first SPAWN_IN_TICKS ticks he must not move.
        game.tick(Merlin.SPAWN_IN_TICKS);
        assertEquals(start, merlin.position());
        int ticks = 0;
        // Runs up to 10000 ticks, until the manager no longer holds a Merlin. On each tick spent
        // wandering, a WANDERING_MERLIN chunk ticket must exist.
        for (; manager.getMerlin() != null && ticks < 10000; ticks++) {
            game.tick();
            if (merlin.getAIState() == Merlin.AIState.WANDERING) assertTrue(game.overworld.getChunkSource().getTickets().stream().anyMatch(ticket -> ticket.type() == ModTicketTypes.WANDERING_MERLIN));
        }
        assertTrue(merlin.isRemoved() && manager.hasMerlinEverExisted(), "still there after " + ticks + " ticks");
        Vec3 moved = merlin.position().subtract(start);
        // The dot product with the bias step gives the distance along the bias. For EAST, a move
        // of (100, 0, 20) gives about 102 horizontally and 100 along the bias, so it passes.
        assertTrue(moved.horizontalDistance() >= 99 && moved.dot(new Vec3(bias.getStepX(), 0, bias.getStepZ())) > 90, bias + " " + moved);
        assertEquals(0, merlinsIn(game));
        // Once the ticket's timeout plus one tick has passed, no ticket may remain.
        game.tick((int) ModTicketTypes.WANDERING_MERLIN.timeout() + 1);
        assertTrue(game.overworld.getChunkSource().getTickets().isEmpty());
    }
}
