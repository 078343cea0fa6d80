/*
 * Holds Merlin's conversation presets, each a list of dialogue line keys and an optional list of
 * choice keys. It also decides which preset opens a conversation and which one follows a picked
 * choice. getDialoguePresetFor reads the player's stats to pick the opener. nextDialogueFromChoice
 * moves between presets by choice index until it returns null.
 */
package fenmerex.echoes_of_avalon.common.entitiy.npc;

import fenmerex.echoes_of_avalon.init.ModStats;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public enum MerlinDialogue {
    /**
     * EMPTY has no lines and null choices, so callers reading getChoices must handle null.
     */
    EMPTY(new String[0], null),
    OUT_OF_TIME(new String[] { "narrator.out_of_time.1" }, new String[] { "yay", "nay" }),
    OUT_OF_TIME_2(
        new String[] {
            "player.nay",
            "narrator.out_of_time.2",
            "narrator.out_of_time.3",
        },
        new String[] {
            "trade.lapis_exilis",
            "trade.brownsteel",
            "cancel"
        }
    ),
    OUT_OF_TIME_2_RUDE(
        new String[] {
            "player.yay",
            "narrator.out_of_time.2.rude",
            "narrator.out_of_time.3",
        },
        new String[] {
            "trade.lapis_exilis",
            "trade.brownsteel",
            "cancel"
        }
    ),
    OUT_OF_TIME_TRADE(
        new String[] {
            "merlin.out_of_time.trade"
        },
        new String[] {
            "trade.lapis_exilis",
            "trade.brownsteel",
            "cancel"
        }
    );

    private final String[] dialogue;
    private final String @Nullable [] choices;

    MerlinDialogue(String[] dialogue, String @Nullable[] choices) {
        this.dialogue = dialogue;
        this.choices = choices;
    }

    public String[] getDialogue() {
        return dialogue;
    }

    public String @Nullable [] getChoices() {
        return choices;
    }

    /**
     * A TALKED_TO_MERLIN count of 0 opens with OUT_OF_TIME, and any nonzero count opens with
     * OUT_OF_TIME_TRADE.
     */
    public static MerlinDialogue getDialoguePresetFor(Merlin merlin, ServerPlayer player) {
        int talkedToMerlin = ModStats.TALKED_TO_MERLIN.get(player);
        boolean didShelterMerlin = ModStats.COMPLETED_MERLIN_SHELTER_QUEST.get(player) > 0;
        boolean storyEnded = didShelterMerlin || ModStats.TOLD_MERLIN_TO_LEAVE_UNSHELTERED.get(player) > 0;

        // the preset currently depends only on whether the player has talked to Merlin before
        return talkedToMerlin == 0 ? OUT_OF_TIME : OUT_OF_TIME_TRADE;
    }

    /**
     * choiceId is an index into the current preset's choices, and null ends the conversation. For
     * example, from OUT_OF_TIME_TRADE, choice 0 or 1 returns OUT_OF_TIME_TRADE again, while 2 (its
     * cancel entry) returns null.
     */
    @Nullable
    public static MerlinDialogue nextDialogueFromChoice(MerlinDialogue currentDialogue, int choiceId) {
        if (currentDialogue == OUT_OF_TIME) {
            // from the initial "yay / nay": choice 0 = rude, else = nice
            return choiceId == 0 ? OUT_OF_TIME_2_RUDE : OUT_OF_TIME_2;
        }

        // choice 2 = cancel ends the dialogue, any other choice stays here
        return choiceId == 2 ? null : currentDialogue;
    }
}
