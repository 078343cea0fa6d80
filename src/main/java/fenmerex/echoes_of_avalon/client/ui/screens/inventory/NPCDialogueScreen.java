package fenmerex.echoes_of_avalon.client.ui.screens.inventory;

import fenmerex.echoes_of_avalon.client.ui.components.EntityPortrait;
import fenmerex.echoes_of_avalon.client.ui.components.NPCDialogueDisplay;
import fenmerex.echoes_of_avalon.client.ui.components.NPCDialogueOption;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.network.protocol.game.NPCDialogueAction;
import fenmerex.echoes_of_avalon.network.protocol.game.ServerDestinedNPCDialogueActionPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class NPCDialogueScreen extends Screen {
    /**
     * addLines substitutes this key for an empty key array, so an empty reply still adds one line.
     */
    private static final String[] EMPTY_DIALOGUE = new String[]{ "empty" };

    private static final Identifier GENERIC_BG_9SLICE = EchoesOfAvalon.id("generic_bg_9slice");

    private static final int SCREEN_PADDING = 7;
    private static final int ELEMENT_PADDING = 4;
    private static final int DIALOGUE_DISPLAY_WIDTH = 258;

    public static final int DIALOGUE_FADE_IN_TICKS = 10;
    private static final int DIALOGUE_IDLE_WAIT_TICKS = 5;

    public static final int CHOICES_FADE_IN_TICKS = 7;
    public static final int CHOICES_TITLE_FADE_IN_TICKS = 5;

    public final int entityId;

    private final List<DialogueMessage> messages = new ArrayList<>();

    /** Animates the scrollbar down automatically for incoming dialogue messages that exceed the cursor's limit. */
    private int autoScrollCount = 0;

    /**
     * Total lines laid out so far, including blank separator lines and name lines. visibleLines
     * counts how many of them have been revealed.
     */
    private int pendingLines = 0;
    private int visibleLines = 0;

    public int scrollBarCursor = 0;

    @Nullable
    private EntityPortrait chatterPortrait;
    @Nullable
    private EntityPortrait playerPortrait;
    @Nullable
    private NPCDialogueDisplay chatLog;
    @Nullable
    private final NPCDialogueOption[] options = new NPCDialogueOption[NPCDialogueAction.MAX_DIALOGUE_CHOICES];

    public NPCDialogueScreen(int entityId, String[] dialogueKeys, String @Nullable [] choiceKeys) {
        super(CommonComponents.EMPTY);

        this.entityId = entityId;
        addLines(dialogueKeys);
        setChoices(choiceKeys);
    }

    /**
     * Receives the next dialogue lines sent by the server.
     * @param dialogueKeys The new lines to append to the chatlog.
     * @param choiceKeys The optional new choices to replace the prior choices.
     */
    public void receiveDialogueReply(String[] dialogueKeys, String @Nullable [] choiceKeys) {
        addLines(dialogueKeys);
        setChoices(choiceKeys);
    }

    /**
     * Sends the player's selected choice back to the server, using the server-destined packet type with a dialogue choice action.
     * @param index The index of the selected replied choice that was clicked by the user.
     */
    public void sendDialogueChoice(int index) {
        // A choice can only be sent while the count is at most 12. Doubling a count of 7 to 12
        // lifts it above 12, which blocks further sends, stops tick from advancing it and switches
        // the hint to the latency text.
        if (minecraft.player != null && choicesTickCount <= 12) {
            minecraft.player.connection.send(new ServerDestinedNPCDialogueActionPacket(entityId, NPCDialogueAction.sendDialogueChoice(index)));

            choicesTickCount *= 2;
        }
    }

    private boolean entityFinishedDialogue = false;

    /**
     * Sets the state of the currently cached dialogue screen, in order to convey when the dialogue has been tied off on the server. Leaving this flag
     * as false will result in a close-dialogue packet being sent from the client to the server when the screen is removed.
     */
    public void setEntityFinishedDialogue() {
        entityFinishedDialogue = true;
    }

    /**
     * Presents the choice options to the user.
     */
    public void presentChoicesAgain() {
        // Rebuilt every time for more dynamic inventory validation checks
        canClickCache = null;
        // Resetting the count lets the choices fade in again and makes them sendable.
        choicesTickCount = 0;
    }

    public boolean canClickOption(int index) {
        if (canClickCache == null) {
            // Entries for options not yet created stay false.
            canClickCache = new boolean[options.length];

            for (int i = 0; i < canClickCache.length; i++) {
                NPCDialogueOption option = options[i];
                if (option != null) {
                    String key = option.getComponentKey();
                    LocalPlayer player = Objects.requireNonNull(minecraft.player);

                    // If the Lapis Exilis trade choice is presented, make sure the player can afford it
                    if (key.equals("npc_dialogue_option.echoes_of_avalon.trade.lapis_exilis")) {
                        // Get the naive count of Lapis in the player's inventory
                        int count = player.getInventory().countItem(Items.LAPIS_LAZULI);
                        // Account for any Lapis Block items in the inventory
                        count += player.getInventory().countItem(Items.LAPIS_BLOCK) * 9;
                        // Must have the cost in Lapis (9 naive items)
                        canClickCache[i] = count >= 9;
                    // If the brownsteel trade choice is presented, make sure the player can afford it
                    } else if (key.equals("npc_dialogue_option.echoes_of_avalon.trade.brownsteel")) {
                        // Get the naive count of Diamonds in the player's inventory
                        int count = player.getInventory().countItem(Items.DIAMOND);
                        // Account for any Diamond Block items in the inventory
                        count += player.getInventory().countItem(Items.DIAMOND_BLOCK) * 9;
                        // Must have the cost in Diamonds (2 naive items)
                        canClickCache[i] = count >= 2;
                    } else {
                        canClickCache[i] = true;
                    }
                }
            }
        }

        // index must be below options.length.
        return canClickCache[index];
    }

    private boolean @Nullable [] canClickCache = null;

    @Nullable
    private Entity currentSpeaker = null;
    @Nullable
    private final Component[] optionText = new Component[options.length];
    /**
     * Pushes new lines to the chatlog area. Resolves the speaker entity from the connected entity's Level.
     */
    private void addLines(String[] dialogueKeys) {
        if (dialogueKeys.length == 0) {
            dialogueKeys = EMPTY_DIALOGUE;
        }

        // Kept so the number of lines added by this call can size the auto-scroll.
        int prevPendingLineCount = pendingLines;

        for (String dialogueKey : dialogueKeys) {
            String speakerKey = dialogueKey;
            // The speaker key is the text before the first dot, so "player.greet" gives "player".
            // A key without a dot is used whole.
            if (speakerKey.indexOf('.') != -1) {
                speakerKey = speakerKey.substring(0, speakerKey.indexOf('.'));
            }

            @Nullable
            Entity speaker = null;
            // "player" maps to the local player and "narrator" to no speaker. Any other key maps
            // to the dialogue entity, which stays null if no level is loaded or the entity isn't
            // found, and is then treated like the narrator.
            if (speakerKey.equals("player")) {
                speaker = minecraft.player;
            } else if (!speakerKey.equals("narrator")) {
                if (minecraft.level != null) {
                    speaker = minecraft.level.getEntity(entityId);
                }
            }
            final Component line = Component.translatable("npc_dialogue.echoes_of_avalon." + dialogueKey);

            List<FormattedText> contents = new ArrayList<>();
            // A blank separator and a name line are added only when the speaker changes. The
            // separator is skipped before the very first message, and the name line is skipped for
            // a null speaker. Because currentSpeaker starts as null, an opening narrator line gets
            // neither.
            if (speaker != currentSpeaker) {
                if (!messages.isEmpty()) {
                    contents.add(CommonComponents.EMPTY);
                }
                if (speaker != null) {
                    contents.add(DialogueMessage.createName(speaker.getDisplayName()));
                }

                currentSpeaker = speaker;
            }

            TextAlignment dialogueAlignment = speaker == null ? TextAlignment.CENTER :
                    speaker instanceof Player ? TextAlignment.RIGHT : TextAlignment.LEFT;
            // Left and right aligned text is shifted by ELEMENT_PADDING in getX, so it wraps that
            // much narrower.
            int maxWidth = NPCDialogueDisplay.getTextSpaceWidth(DIALOGUE_DISPLAY_WIDTH);
            if (dialogueAlignment != TextAlignment.CENTER) {
                maxWidth -= ELEMENT_PADDING;
            }
            contents.addAll(font.getSplitter().splitLines(line,
                    maxWidth, Style.EMPTY));

            // Each message starts at the running line total, so messages cover consecutive line
            // indices without gaps.
            messages.add(new DialogueMessage(pendingLines, dialogueAlignment, contents));
            pendingLines += contents.size();
        }

        // Auto-scroll by the number of newly added lines, up to one page
        if (chatLog != null && prevPendingLineCount > 0) {
            // Nothing is scrolled while no lines existed before this call. Otherwise the scroll is
            // capped at one page: with a 10-line page, 3 new lines scroll 3 and 15 new lines
            // scroll 10.
            autoScrollCount = Math.min(chatLog.getMaxSupportedLines(), pendingLines - prevPendingLineCount);
        }
    }

    private void setChoices(String @Nullable [] choiceKeys) {
        // Choices beyond choiceKeys, or all of them when choiceKeys is null, become EMPTY.
        // Visibility then tests identity against CommonComponents.EMPTY.
        for (int i = 0; i < optionText.length; i++) {
            if (choiceKeys != null && i < choiceKeys.length) {
                optionText[i] = Component.translatable("npc_dialogue_option.echoes_of_avalon." + choiceKeys[i]);
            } else {
                optionText[i] = CommonComponents.EMPTY;
            }

            NPCDialogueOption option = options[i];
            // Options are null until init, and init applies the stored optionText to them.
            if (option != null) {
                option.setComponent(Objects.requireNonNull(optionText[i]));
                option.visible = optionText[i] != CommonComponents.EMPTY;
            }
        }

        // Each time new choices are set, reset the click cache and the choices tick counter
        canClickCache = null;
        choicesTickCount = 0;
    }

    public int getScrollBarCursor() {
        return scrollBarCursor;
    }

    /**
     * Indexes the cursor down by the integer provided. This method also bounds checks the cursor offset based on the current number of visible lines
     * and the number of lines the chat log can display.
     * @param i Any integer value.
     */
    public void moveScrollBarCursor(int i) {
        if (chatLog == null) {
            return;
        }

        // The upper bound is clamped to at least 0, so a log shorter than one page keeps the
        // cursor at 0 and the range never inverts.
        scrollBarCursor = Math.clamp(
                scrollBarCursor + i,
                // Bottom boundary a.k.a. the top text line
                0,
                // Top boundary based on the number of visible lines and the chat log's line capacity
                Math.max(0, getVisibleLines() - chatLog.getMaxSupportedLines())
        );
    }

    public void moveScrollBarCursorToBottom() {
        if (chatLog == null) {
            return;
        }

        scrollBarCursor = Math.max(
                0,
                // Top boundary based on the number of visible lines and the chat log's line capacity
                getVisibleLines() - chatLog.getMaxSupportedLines()
        );
    }

    public int getVisibleLines() {
        return visibleLines;
    }

    /**
     * Searches for a formatted dialogue message including a specific index value.
     * @param i The index value belonging to formatted sub-line/entry.
     * @return An instance of a {@link DialogueMessage}, or null if none of the formatted messages contains the argument's index.
     */
    @Nullable
    public DialogueMessage getMessage(int i) {
        for (DialogueMessage message : messages) {
            if (message.containsIndex(i)) {
                return message;
            }
        }

        return null;
    }

    public boolean hasPendingEntries() {
        // True while revealed lines lag behind the lines laid out.
        return getVisibleLines() < pendingLines;
    }

    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        super.init();

        // Safe calls on entity and player (should never be null, still check)
        if (minecraft.level != null && minecraft.player != null) {
            // Try and resolve the target entity
            Entity chatter = minecraft.level.getEntity(entityId);

            // Closes the screen when the dialogue entity isn't present on the client.
            if (chatter == null) {
                minecraft.setScreen(null);
                return;
            }

            // Widgets are registered to the current context as renderables, otherwise events aren't delegated, nor is the rendering method called

            // Dialogue portraits
            chatterPortrait = addRenderableWidget(new EntityPortrait(minecraft, this));
            chatterPortrait.setEntity(chatter, false);

            playerPortrait = addRenderableWidget(new EntityPortrait(minecraft, this));
            playerPortrait.setEntity(minecraft.player, false);

            // Log display
            chatLog = addRenderableWidget(new NPCDialogueDisplay(minecraft, this,
                    DIALOGUE_DISPLAY_WIDTH, 108));
            // Runs only after chatLog exists, because both cursor methods return early while it is
            // null.
            moveScrollBarCursorToBottom();

            // Overall background size
            bgWidth = SCREEN_PADDING + chatterPortrait.getWidth() + ELEMENT_PADDING + chatLog.getWidth() + SCREEN_PADDING;
            bgHeight = SCREEN_PADDING + chatLog.getHeight() + ELEMENT_PADDING + playerPortrait.getHeight() + SCREEN_PADDING;

            for (int i = 0; i < options.length; i++) {
                NPCDialogueOption option = addRenderableWidget(new NPCDialogueOption(minecraft, this, i,
                        bgWidth - SCREEN_PADDING - ELEMENT_PADDING - playerPortrait.getWidth() - SCREEN_PADDING));
                options[i] = option;

                Component text = optionText[i];
                if (text != null) {
                    option.setComponent(text);
                    option.visible = text != CommonComponents.EMPTY;
                }
            }

            // Widget positioning and layout
            refreshWidgetPositioning();
            return;
        }

        // Reached when the level or the player is missing.
        minecraft.setScreen(null);
    }

    /**
     * Counts down until the end of the next incoming dialogue message fade-in animation.
     */
    private int entryTickCount = 0;
    private int choicesTickCount = 0;

    public int getEntryTickCount() {
        return entryTickCount;
    }

    public int getChoicesTickCount() {
        return choicesTickCount;
    }

    public void tick() {
        if (hasPendingEntries()) {
            // A new line is queued up
            if (entryTickCount == 0) {
                // Sets the delay to 15 ticks. Because the counter is also decremented on this
                // tick, each new line is revealed 15 ticks after the previous one.
                entryTickCount = DIALOGUE_FADE_IN_TICKS + DIALOGUE_IDLE_WAIT_TICKS;

                ++visibleLines;
                if (autoScrollCount > 0) {
                    --autoScrollCount;
                    moveScrollBarCursor(1);
                }

                DialogueMessage message = getMessage(visibleLines - 1);
                // Blank separator lines and name lines are not indented, so they are revealed
                // together with the next dialogue line rather than each taking its own delay. The
                // loop ends once a dialogue line is revealed or no message holds the index.
                while (message != null && !message.isIndented(visibleLines - 1)) {
                    ++visibleLines;
                    if (autoScrollCount > 0) {
                        --autoScrollCount;
                        moveScrollBarCursor(1);
                    }
                    message = getMessage(visibleLines - 1);
                }
            }

        } else if (optionText[0] != CommonComponents.EMPTY && choicesTickCount < 12) {
            ++choicesTickCount;
        }

        if (entryTickCount > 0) {
            --entryTickCount;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Space or Enter reveals all remaining lines, and any other key goes to the default
        // handling.
        if (hasPendingEntries() && (event.key() == GLFW.GLFW_KEY_SPACE || event.key() == GLFW.GLFW_KEY_ENTER)) {
            // Fill all lines to visible
            fastForwardDialogue();

            // Play vanilla click sound
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            return true;
        }
        return super.keyPressed(event);
    }

    public void fastForwardDialogue() {
        visibleLines = pendingLines;
        entryTickCount = 0;
        moveScrollBarCursorToBottom();
    }

    public void refreshWidgetPositioning() {
        if (chatterPortrait == null || playerPortrait == null || chatLog == null) {
            return;
        }

        int x = ((width - bgWidth) / 2);
        int y = ((height - bgHeight) / 2);

        chatterPortrait.setPosition(x + SCREEN_PADDING, y + SCREEN_PADDING);
        playerPortrait.setPosition(x + bgWidth - SCREEN_PADDING - playerPortrait.getWidth(),
                y + bgHeight - SCREEN_PADDING - playerPortrait.getHeight());

        chatterPortrait.setFixedLookAt(playerPortrait.getFrameCenterX(),
                playerPortrait.getFrameCenterY() - playerPortrait.getHeight());

        playerPortrait.setFixedLookAt(chatterPortrait.getFrameCenterX(),
                chatterPortrait.getFrameCenterY());

        chatLog.setPosition(x + SCREEN_PADDING + chatterPortrait.getWidth() + ELEMENT_PADDING, y + SCREEN_PADDING);

        // Option rows are spaced lineHeight + 1 apart. The first row starts one line below the
        // log, leaving room for the hint drawn there in extractBackground.
        int lineHeight = font.lineHeight + 1;
        y += SCREEN_PADDING + chatLog.getHeight() + ELEMENT_PADDING + lineHeight + ELEMENT_PADDING;
        for (int i = 0; i < options.length; i++) {
            Objects.requireNonNull(options[i]).setPosition(x + SCREEN_PADDING, y);
            y += lineHeight + 1;
        }
    }

    @Override
    public void removed() {
        super.removed();

        // Send a message to the server that this screen is closing if the entity hasn't sent its own packet indicating when dialogue completed
        if (minecraft.player != null && !entityFinishedDialogue) {
            // Tells the server whether lines were still unrevealed and whether the choices had
            // started showing when the screen closed.
            minecraft.player.connection.send(new ServerDestinedNPCDialogueActionPacket(
                    entityId,
                    NPCDialogueAction.closeDialogue(
                            hasPendingEntries(),
                            !hasPendingEntries() && choicesTickCount > 0
                    )
            ));
        }
    }

    private int bgWidth;
    private int bgHeight;
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);

        // Frame background
        int x = (width - bgWidth) / 2;
        int y = (height - bgHeight) / 2;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GENERIC_BG_9SLICE, x, y, bgWidth, bgHeight);

        // Reply cooldown hint
        if (chatLog != null && choicesTickCount != 0) {
            x += SCREEN_PADDING;
            y += SCREEN_PADDING + chatLog.getHeight() + ELEMENT_PADDING;

            // Hint text
            Component hint = choicesTickCount > 12 ?
                    Component.translatable("ui.echoes_of_avalon.npc_dialogue.latency_hint") :
                    Component.translatable("ui.echoes_of_avalon.npc_dialogue.reply_hint");

            // Fade in opacity
            float opacity = Math.min(1.0F, choicesTickCount / (float)CHOICES_TITLE_FADE_IN_TICKS);

            // Fill the hint text's background with the selected option color
            graphics.fill(x, y, x + font.width(hint) + 2, y + font.lineHeight + 1,
                    ARGB.multiplyAlpha(NPCDialogueOption.SELECTED_COLOR, opacity));

            // Drawing the hint text
            graphics.text(font, hint, x + 1, y + 1, ARGB.multiplyAlpha(0xFFFFFFFF, opacity));
        }
    }



    // Dialogue machinery
    public static class DialogueMessage {
        private final int masterIndex;
        private final TextAlignment alignment;
        private final FormattedText[] contents;

        public static MutableComponent createName(Component name) {
            return Component.literal("<").append(name).append(Component.literal(">"));
        }

        public DialogueMessage(int masterIndex, TextAlignment alignment, List<FormattedText> contents) {
            this.masterIndex = masterIndex;
            this.alignment = alignment;
            // The list is copied into an array, so later changes to the list don't affect this
            // message.
            this.contents = contents.toArray(FormattedText[]::new);
        }

        /**
         * Returns true if the provided index lines up with any 1 of the lines of the internal formatted text components.
         * @param i Some index, meant to ideally line up with any 1 of the internal line counts.
         * @return True if the index lies between the master index and the master index + the number of lines.
         */
        public boolean containsIndex(int i) {
            // The range is half-open: masterIndex 4 with 3 lines covers 4, 5 and 6.
            return i >= masterIndex && i < masterIndex + contents.length;
        }

        /**
         * Returns true if the line indicated by the index provided within the bounds of the array should be indented.
         * @param i An index referencing one of this message' entries, greater than or equal to its master index.
         * @return True if the indicated line is dialogue text, or false if it's out of bounds, a blank line or a name line.
         */
        public boolean isIndented(int i) {
            if (!containsIndex(i)) {
                return false;
            }

            return isIndented(contents[i - masterIndex]);
        }

        private boolean isIndented(FormattedText text) {
            // Blank lines (matched by identity) and literal components, such as name lines from
            // createName, are not indented. Any other text is treated as dialogue.
            return (text != CommonComponents.EMPTY && (!(text instanceof Component component) ||
                    !(component.getContents() instanceof PlainTextContents.LiteralContents)));
        }

        public void extractTextFromIndex(ActiveTextCollector textCollector, Font font, int i, ActiveTextCollector.Parameters parameters,
                                         int left, int right, int y) {
            // Return if there's no reason to be here
            if (!containsIndex(i)) {
                return;
            }

            // Formatted text will either be Component#EMPTY, meaning a blank line, or a line of text
            FormattedText text = contents[i - masterIndex];
            if (text == CommonComponents.EMPTY) {
                return;
            }

            // Right-aligned text is instead drawn left-aligned
            TextAlignment textAlignment = alignment == TextAlignment.RIGHT ? TextAlignment.LEFT :
                    // However in this case the text's position will become a negative space relative to the right boundary
                    alignment;

            // Invoked for both left and right aligned components
            textCollector.accept(textAlignment, getX(font, left, right, i - masterIndex),
                    y, parameters, Language.getInstance().getVisualOrder(text));
        }

        private int getX(Font font, int left, int right, int i) {
            if (alignment == TextAlignment.CENTER) {
                // Centred text is anchored at the midpoint of the bounds.
                return (left + right) / 2;
            }

            int x = left;
            boolean indented = isIndented(contents[i]);

            if (alignment == TextAlignment.RIGHT) {
                // For example, right 300 and text width 50 give x 250, or 246 when indented.
                x = right - font.width(contents[i]);
                if (indented) {
                    x -= ELEMENT_PADDING;
                }
            } else if (indented) {
                x += ELEMENT_PADDING;
            }

            return x;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            // Produces, for example: [4] LEFT => [ '<Name>' 'text' ]
            builder.append('[').append(masterIndex).append(']').append(' ');
            builder.append(alignment.name()).append(" => [");

            for (FormattedText content : contents) {
                builder.append(" '").append(content.getString()).append("'");
            }

            builder.append(" ]");
            return builder.toString();
        }
    }
}
