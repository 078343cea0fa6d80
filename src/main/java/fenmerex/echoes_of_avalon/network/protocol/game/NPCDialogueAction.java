/*
 * Models one dialogue action as an id plus an untyped extra payload and converts it to and from
 * bytes. Factory methods build each kind and enforce the limits, and the private constructor keeps
 * the id to one of the five constants. The getters cast the payload back after checking the id,
 * throwing IllegalStateException on a mismatch. write packs the id into the low three bits of a
 * header byte, uses the upper bits for flags or the choice, and adds key strings for OPEN and
 * REPLY; read reverses this and rebuilds through the same factories, so decoded actions pass the
 * same checks.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.booleans.BooleanBooleanPair;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Defines a uniform set of actions that NPCs can carry out related to their dialogue.
 */
public final class NPCDialogueAction {
    /**
     * Also the clamp bound for sendDialogueChoice, which keeps a choice in 0 to 3.
     */
    public static final int MAX_DIALOGUE_CHOICES = 4;

    /**
     * Ids must fit in three bits, 0 to 7, since write stores them in the header byte's low bits;
     * read rejects 5, 6 and 7.
     */
    public static final int OPEN             = 0b000;
    public static final int CLOSE            = 0b001;
    public static final int REPLY            = 0b010;
    public static final int CHOOSE           = 0b011;
    public static final int REPEAT_CHOICES   = 0b100;

    // Static methods for utilizing this dialogue action to reply to a player
    public static NPCDialogueAction openDialogue(final String @Nullable [] choices, final String... openingDialogueKeys) {
        // A null choices array means no choices and is encoded differently from an empty one: an
        // empty array still sets the header bit and writes a count of 0.
        if (choices != null && choices.length > MAX_DIALOGUE_CHOICES)
            throw new IllegalStateException("You can only send a maximum of 4 choices per message!");

        // The key count is sent as a single unsigned byte, hence the 255 cap.
        if (openingDialogueKeys.length > 255)
            throw new IllegalStateException("You can only send a maximum of 255 dialogue keys per message!");

        return new NPCDialogueAction(OPEN, Pair.of(openingDialogueKeys, choices));
    }

    public static NPCDialogueAction closeDialogue(final boolean leftWithPendingDialogue, final boolean leftWithoutChoosing) {
        return new NPCDialogueAction(CLOSE, BooleanBooleanPair.of(leftWithPendingDialogue, leftWithoutChoosing));
    }

    public static NPCDialogueAction sendDialogueReply(final String @Nullable [] choices, final String... dialogueKeys) {
        if (choices != null && choices.length > MAX_DIALOGUE_CHOICES)
            throw new IllegalStateException("You can only send a maximum of 4 choices per message!");

        if (dialogueKeys.length > 255)
            throw new IllegalStateException("You can only send a maximum of 255 dialogue keys per message!");

        return new NPCDialogueAction(REPLY, Pair.of(dialogueKeys, choices));
    }

    public static NPCDialogueAction sendDialogueChoice(final int choice) {
        // Out-of-range choices are clamped rather than rejected, e.g. 7 becomes 3 and -1 becomes
        // 0.
        return new NPCDialogueAction(CHOOSE, Mth.clamp(choice, 0, MAX_DIALOGUE_CHOICES - 1));
    }

    /**
     * Carries no data, so one shared instance serves every repeat request.
     */
    private static final NPCDialogueAction REPEAT_CHOICES_ACTION = new NPCDialogueAction(REPEAT_CHOICES, null);

    public static NPCDialogueAction repeatChoices() {
        return REPEAT_CHOICES_ACTION;
    }

    // Instance data
    public final int id;
    /**
     * Holds a Pair of key arrays for OPEN and REPLY, a BooleanBooleanPair for CLOSE, a boxed
     * Integer for CHOOSE, and null for REPEAT_CHOICES.
     */
    private final @Nullable Object extraData;

    private NPCDialogueAction(final int id, final @Nullable Object extraData) {
        this.id = id;
        this.extraData = extraData;
    }

    // Util functions for the receiver
    private Pair<String[], String @Nullable []> getDialogue() {
        if (this.id != OPEN && this.id != REPLY) {
            throw new IllegalStateException("getDialogueAndChoiceKeys() is only applicable to packet ids 0, 2! This one is " + this.id);
        }

        if (this.extraData == null || !(this.extraData instanceof Pair)) {
            throw new IllegalStateException("Malformed " + (this.id == OPEN ? "OPEN" : "REPLY") + " packet invoked!");
        }

        // Unchecked cast: only the Pair type is verified, not its element types.
        return (Pair<String[], String @Nullable []>) this.extraData;
    }

    public String[] getDialogueKeys() {
        return getDialogue().left();
    }

    public String @Nullable [] getChoiceKeys() {
        return getDialogue().right();
    }

    private BooleanBooleanPair getLeavingStats() {
        if (this.id != CLOSE) {
            throw new IllegalStateException("getLeavingStats() is only applicable to packet id 1! This one is " + this.id);
        }

        if (this.extraData == null) {
            throw new IllegalStateException("Malformed CLOSE packet invoked!");
        }

        return (BooleanBooleanPair) this.extraData;
    }

    public boolean hasLeftWithPendingDialogue() {
        return getLeavingStats().leftBoolean();
    }

    public boolean hasLeftWithoutChoosing() {
        return getLeavingStats().rightBoolean();
    }

    public int getChoice() {
        if (this.id != CHOOSE) {
            throw new IllegalStateException("getChoice() is only applicable to packet id 3! This one is " + this.id);
        }

        if (this.extraData == null) {
            throw new IllegalStateException("Malformed SEND_CHOICE packet invoked!");
        }

        // The factory stores the clamped int, boxed as an Integer.
        return ((Number) this.extraData).intValue();
    }

    // Functions related to byte conversion for packet/serialization purposes
    public void write(final RegistryFriendlyByteBuf buffer) {
        switch (this.id) {
            case OPEN, REPLY -> {
                final var dialogueKeys = getDialogueKeys();
                final var choiceKeys   = getChoiceKeys();

                // Example: REPLY (0b010) with choices gives 0b1010, i.e. 10; without choices it
                // gives 2.
                buffer.writeByte((this.id & 0b111) | ((choiceKeys != null ? 0b1 : 0b0) << 3));
                buffer.writeByte(dialogueKeys.length);

                for (int i = 0; i < dialogueKeys.length; i++) {
                    // Each key is written as its UTF-8 byte length in a VarInt, then the bytes, so
                    // the length counts bytes, not characters.
                    final var bytes = dialogueKeys[i].getBytes(StandardCharsets.UTF_8);
                    buffer.writeVarInt(bytes.length);
                    buffer.writeBytes(bytes);
                }

                if (choiceKeys != null) {
                    buffer.writeByte(choiceKeys.length);

                    for (int i = 0; i < choiceKeys.length; i++) {
                        final var bytes = choiceKeys[i].getBytes(StandardCharsets.UTF_8);
                        buffer.writeVarInt(bytes.length);
                        buffer.writeBytes(bytes);
                    }
                }
            }

            // Example: CLOSE with both flags set writes 1 | 8 | 16 = 25.
            case CLOSE -> buffer.writeByte((this.id & 0b111) | ((hasLeftWithPendingDialogue() ? 0b1 : 0b0) << 3) | ((hasLeftWithoutChoosing() ? 0b1 : 0b0) << 4));

            // Example: choice 2 writes 0b011 | (2 << 3) = 19; read recovers 19 & 7 = 3 as CHOOSE
            // and (19 >> 3) & 31 = 2.
            case CHOOSE -> buffer.writeByte((this.id & 0b111) | ((getChoice() & 0b11111) << 3));

            case REPEAT_CHOICES -> buffer.writeByte(this.id);
        }
    }

    public static NPCDialogueAction read(final RegistryFriendlyByteBuf buffer) {
        final var mainData = buffer.readByte();
        final var id       = mainData & 0b111;

        return switch (id) {
            case OPEN, REPLY -> {
                final var hasChoices   = (mainData & (1 << 3)) != 0;
                int keysLength         = buffer.readByte();

                // Lengths are sent as unsigned bytes
                if (keysLength < 0) {
                    // For example, a count of 200 arrives as -56 and becomes 256 - 56 = 200.
                    keysLength = 256 + keysLength;
                }

                final var dialogueKeys = new String[keysLength];

                for (int i = 0; i < keysLength; i++) {
                    final var string = new byte[readKeyLength(buffer)];

                    // Bytes are copied one at a time; readKeyLength has already checked that this
                    // many remain.
                    for (int j = 0; j < string.length; j++) string[j] = buffer.readByte();

                    dialogueKeys[i] = new String(string, StandardCharsets.UTF_8);
                }

                String[] choiceKeys = null;

                if (hasChoices) {
                    keysLength = buffer.readByte();

                    if (keysLength < 0) {
                        keysLength = 256 + keysLength;
                    }

                    choiceKeys = new String[keysLength];

                    for (int i = 0; i < keysLength; i++) {
                        final var string = new byte[readKeyLength(buffer)];

                        for (int j = 0; j < string.length; j++) string[j] = buffer.readByte();

                        choiceKeys[i] = new String(string, StandardCharsets.UTF_8);
                    }
                }

                // Rebuilding through the factories reapplies their limits, so more than 4 choices
                // throws IllegalStateException here.
                yield id == OPEN ? openDialogue(choiceKeys, dialogueKeys) : sendDialogueReply(choiceKeys, dialogueKeys);
            }

            case CLOSE -> closeDialogue((mainData & (1 << 3)) != 0, (mainData & (1 << 4)) != 0);

            // The mask also strips the sign bits that a negative header byte carries into the
            // shift.
            case CHOOSE -> sendDialogueChoice((mainData >> 3) & 0b11111);

            case REPEAT_CHOICES -> repeatChoices();

            default -> throw new IllegalStateException("Unknown NPCDialogueAction id " + id);
        };
    }

    private static int readKeyLength(final RegistryFriendlyByteBuf buffer) {
        final int length = buffer.readVarInt();

        // Rejecting a length larger than the readable bytes stops a corrupt VarInt from allocating
        // a huge array before any read fails.
        if (length < 0 || length > buffer.readableBytes()) {
            throw new IllegalStateException("Invalid dialogue key length " + length + "!");
        }

        return length;
    }
}
