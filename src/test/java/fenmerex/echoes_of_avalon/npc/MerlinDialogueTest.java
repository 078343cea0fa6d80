/*
 * Drives Merlin's dialogue through a client screen and through direct server calls. meetMerlin
 * queues an encounter with the debug command and ticks until Merlin has spawned. talk and settle
 * open the screen and tick until all its lines and choices are ready. texts renders the screen
 * into a GuiGraphicsExtractor and keeps only the text draws, which shown, find and click read.
 * Trades are checked by the inventory counts they leave, by the color of each option, and by
 * whether a click on it is taken.
 */
package fenmerex.echoes_of_avalon.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.NPCDialogueScreen;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;
import fenmerex.echoes_of_avalon.common.entitiy.npc.MerlinManager;
import fenmerex.echoes_of_avalon.init.ModItems;
import fenmerex.echoes_of_avalon.init.ModStats;
import fenmerex.echoes_of_avalon.network.protocol.game.NPCDialogueAction;
import fenmerex.echoes_of_avalon.network.protocol.game.ServerDestinedNPCDialogueActionPacket;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.main.Game;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MerlinDialogueTest {
    private static Merlin meetMerlin(Game game) {
        game.chat("/avalondebug merlinmanager queueencounter Dev");
        // Ticking the spawn delay lets Merlin arrive. getOrThrow fails if the overworld has no
        // manager.
        game.tick(Merlin.SPAWN_IN_TICKS);
        return MerlinManager.getOrThrow(game.overworld).getMerlin();
    }

    private static NPCDialogueScreen talk(Game game, Merlin merlin) {
        game.player.interactOn(merlin, InteractionHand.MAIN_HAND);
        return settle(game);
    }

    // Ticks until every line shows and the choices take clicks.
    private static NPCDialogueScreen settle(Game game) {
        // One tick lets the screen opened by the interaction appear, and the cast fails if any
        // other screen is open.
        game.tick();
        NPCDialogueScreen screen = (NPCDialogueScreen) game.minecraft.screen;
        // The 400-tick cap ends the loop even if the screen never settles, and the loop stops at
        // whichever comes first.
        for (int i = 0; i < 400 && (screen.hasPendingEntries() || screen.getChoicesTickCount() < 12); i++) game.tick();
        return screen;
    }

    private static List<Drawn> texts(Game game) {
        // The extractor takes the screen's own size, and the screen is drawn with the mouse at (0,
        // 0) and a partial tick of 0.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(game.minecraft.screen.width, game.minecraft.screen.height);
        game.minecraft.screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn().stream().filter(d -> d.kind() == GuiGraphicsExtractor.Kind.TEXT).toList();
    }

    private static String shown(Game game) { return texts(game).stream().map(Drawn::text).collect(Collectors.joining(" ")); }

    private static Drawn find(Game game, String text) { return texts(game).stream().filter(d -> d.text().equals(text)).findFirst().orElseThrow(); }

    private static boolean click(Game game, String option) {
        Drawn drawn = find(game, option(option));
        // The click lands one pixel inside the option's text with button 0, the left button. The
        // boolean is whether the screen took the click, and the tests use it to tell accepted
        // clicks from ignored ones.
        return game.minecraft.screen.mouseClicked(new MouseButtonEvent(drawn.x() + 1, drawn.y() + 1, new MouseButtonInfo(0, 0)), false);
    }

    /**
     * Language.getOrDefault gives back the key itself when there is no translation, which is why a
     * visible "echoes_of_avalon" means an untranslated line.
     */
    private static String line(String key) { return Language.getInstance().getOrDefault("npc_dialogue.echoes_of_avalon." + key); }

    private static String option(String key) { return Language.getInstance().getOrDefault("npc_dialogue_option.echoes_of_avalon." + key); }

    private static void fill(Game game, Item item, int count, Item item2, int count2) {
        // Every slot is cleared first, so the counts start from these two stacks alone.
        for (int i = 0; i < game.player.getInventory().getContainerSize(); i++) game.player.getInventory().setItem(i, ItemStack.EMPTY);
        game.player.getInventory().add(new ItemStack(item, count));
        game.player.getInventory().add(new ItemStack(item2, count2));
    }

    private static int count(Game game, Item item) { return game.player.getInventory().countItem(item); }

    @Test
    void talkChooseTradeAndCancel() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        fill(game, Items.LAPIS_LAZULI, 9, Items.DIAMOND, 2);
        // While sneaking, the interaction opens no dialogue.
        game.player.setShiftKeyDown(true);
        game.player.interactOn(merlin, InteractionHand.MAIN_HAND);
        game.tick();
        assertNull(game.minecraft.screen);
        game.player.setShiftKeyDown(false);

        assertEquals(merlin.getId(), talk(game, merlin).entityId);
        String shown = shown(game);
        assertTrue(shown.contains(line("narrator.out_of_time.1")) && shown.contains(option("nay")), shown);
        assertFalse(shown.contains("echoes_of_avalon"), shown);

        // Choosing "yay" still leads to the rude variant of the next narrator line, shown after
        // the player's echoed answer.
        assertTrue(click(game, "yay"));
        settle(game);
        shown = shown(game);
        assertTrue(shown.contains("<Dev> " + line("player.yay")) && shown.contains(line("narrator.out_of_time.2.rude")) && shown.contains(option("cancel")), shown);

        assertTrue(click(game, "trade.lapis_exilis"));
        settle(game);
        // All 9 lapis are paid for a single crumb.
        assertEquals(0, count(game, Items.LAPIS_LAZULI));
        assertEquals(1, count(game, ModItems.LAPIS_EXILIS_CRUMB));
        assertTrue(shown(game).contains(option("trade.brownsteel")));

        assertTrue(click(game, "cancel"));
        game.tick();
        assertNull(game.minecraft.screen);
        // Cancelling closes the screen and records one talk with Merlin.
        assertEquals(1, ModStats.TALKED_TO_MERLIN.get(game.player));

        game.tick(60);
        talk(game, merlin);
        Drawn name = find(game, "<Merlin>");
        Drawn said = find(game, line("merlin.out_of_time.trade"));
        // Merlin's line is set 4 px to the right of his name and 10 px below it.
        assertEquals(name.x() + 4, said.x());
        assertEquals(name.y() + 10, said.y());
    }

    @Test
    void tradesTakeWhatTheInventoryCanPay() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        // The dialogue is started on the server without a screen, and choice 1 moves it on so that
        // choices 0 and 1 pick the lapis and diamond trades.
        merlin.startDialogue(game.player, true);
        merlin.receiveDialogueChoice(1);
        // choice, what the inventory holds, and what it holds after: lapis (or diamonds), their blocks, crumbs (or nuggets)
        int[][] trades = { { 0, 10, 1, 1, 1, 1 }, { 0, 8, 2, 8, 1, 1 }, { 0, 8, 0, 8, 0, 0 }, { 1, 3, 1, 1, 1, 1 }, { 1, 1, 1, 8, 0, 1 }, { 1, 1, 0, 1, 0, 0 } };
        for (int[] t : trades) {
            Item[] kinds = t[0] == 0 ? new Item[] { Items.LAPIS_LAZULI, Items.LAPIS_BLOCK, ModItems.LAPIS_EXILIS_CRUMB } : new Item[] { Items.DIAMOND, Items.DIAMOND_BLOCK, ModItems.BROWNSTEEL_NUGGET };
            fill(game, kinds[0], t[1], kinds[1], t[2]);
            merlin.receiveDialogueChoice(t[0]);
            for (int i = 0; i < 3; i++) assertEquals(t[3 + i], count(game, kinds[i]), kinds[i] + " after " + java.util.Arrays.toString(t));
        }
        game.player.getInventory().setItem(0, new ItemStack(Items.LAPIS_LAZULI, 5));
        game.player.getInventory().setItem(1, new ItemStack(Items.LAPIS_LAZULI, 5));
        merlin.receiveDialogueChoice(0);
        // The 9 lapis are taken across both stacks of 5, which leaves 1.
        assertEquals(1, count(game, Items.LAPIS_LAZULI));
        // Trading does not end the dialogue.
        assertEquals(Merlin.AIState.DIALOGUE_CHAT, merlin.getAIState());
    }

    @Test
    void unaffordableTradesAreRedAndIgnoreClicks() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        // With the talk already recorded, the screen opens on the trade options; the player holds
        // nothing, so both clicks are ignored.
        ModStats.TALKED_TO_MERLIN.award(game.player);
        NPCDialogueScreen screen = talk(game, merlin);
        assertFalse(click(game, "trade.lapis_exilis"));
        assertFalse(click(game, "trade.brownsteel"));
        for (boolean blocks : new boolean[] { false, true }) {
            // 8 lapis and 1 diamond are each one short of a trade, while a single block of each is
            // enough.
            fill(game, blocks ? Items.LAPIS_BLOCK : Items.LAPIS_LAZULI, blocks ? 1 : 8, blocks ? Items.DIAMOND_BLOCK : Items.DIAMOND, 1);
            game.tick();
            // Re-presenting the choices makes their colors follow the new inventory.
            screen.presentChoicesAgain();
            settle(game);
            for (String trade : List.of("trade.lapis_exilis", "trade.brownsteel")) {
                // Masking with 0xFFFFFF drops the alpha, so white means affordable and red means
                // unaffordable.
                assertEquals(blocks ? 0xFFFFFF : ChatFormatting.RED.getColor(), find(game, option(trade)).color() & 0xFFFFFF, trade);
            }
        }
        assertTrue(click(game, "trade.brownsteel"));
    }

    @Test
    void speakerNamesAndAlignment() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        // The screen is opened directly with four lines and no choices, and fastForwardDialogue
        // shows them all at once.
        game.minecraft.setScreen(new NPCDialogueScreen(merlin.getId(), new String[] { "narrator.out_of_time.3", "player.yay", "player.nay", "merlin.out_of_time.trade" }, null));
        ((NPCDialogueScreen) game.minecraft.screen).fastForwardDialogue();
        Drawn merlinName = find(game, "<Merlin>"), playerName = find(game, "<Dev>"), yay = find(game, line("player.yay"));
        // The right edge is taken as 244 px past Merlin's name.
        int left = merlinName.x(), right = left + 244;
        // The narrator line may wrap, so the first drawn piece it starts with is the one matched.
        Drawn narrator = texts(game).stream().filter(d -> line("narrator.out_of_time.3").startsWith(d.text())).findFirst().orElseThrow();
        // Narrator lines are centered between the two edges.
        assertEquals((left + right) / 2, narrator.x() + narrator.width() / 2);
        assertEquals(right, playerName.x() + playerName.width());
        // Player lines are right-aligned 4 px inside the edge, one 10 px row apart below the
        // player's name.
        assertEquals(right - 4, yay.x() + yay.width());
        assertEquals(playerName.y() + 10, yay.y());
        assertEquals(playerName.y() + 20, find(game, line("player.nay")).y());
        // Merlin's name comes 20 px after the last player line.
        assertEquals(playerName.y() + 40, merlinName.y());
        assertEquals(left + 4, find(game, line("merlin.out_of_time.trade")).x());
    }

    @Test
    void spaceAndEnterFastForwardAndEscapeCloses() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        game.player.interactOn(merlin, InteractionHand.MAIN_HAND);
        game.tick();
        NPCDialogueScreen screen = (NPCDialogueScreen) game.minecraft.screen;
        // Enter shows every pending line at once and reports the key as handled.
        assertTrue(screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0)));
        assertFalse(screen.hasPendingEntries());
        assertTrue(shown(game).contains(line("narrator.out_of_time.1")));
        // With nothing pending, Space is not handled.
        assertFalse(screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_SPACE, 0, 0)));

        assertTrue(screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0)));
        assertNull(game.minecraft.screen);
        game.tick(61);
        // 61 ticks after Escape, Merlin is back to wandering at the last meeting point, and
        // closing this way records no talk.
        assertEquals(Merlin.AIState.WANDERING_AT_LAST_MEETING_POINT, merlin.getAIState());
        assertEquals(0, ModStats.TALKED_TO_MERLIN.get(game.player));
    }

    @Test
    void choiceForMerlinTalkingToAnotherPlayerIsIgnored() {
        Game game = Game.start("Dev");
        Merlin merlin = meetMerlin(game);
        ServerPlayer alex = new ServerPlayer(game.server, game.overworld, "Alex", 0);
        ModStats.TALKED_TO_MERLIN.award(alex);
        merlin.startDialogue(alex, true);
        // Merlin is in dialogue with Alex, so choice 2 sent by the local player changes neither
        // Alex's talk count nor Merlin's target.
        game.localPlayer.connection.send(new ServerDestinedNPCDialogueActionPacket(merlin.getId(), NPCDialogueAction.sendDialogueChoice(2)));
        game.tick();
        assertEquals(1, ModStats.TALKED_TO_MERLIN.get(alex));
        assertEquals(alex, merlin.getEntityTarget());
    }
}
