/*
 * Receives the client-bound packets and applies them on the client. Each handler defers its work
 * through context.enqueueWork, which NeoForge runs on the main thread, and acts only when the
 * context's player is an AbstractClientPlayer. Dialogue actions drive the NPCDialogueScreen:
 * opening, replying, repeating choices and closing, each checked against the screen currently
 * shown and the entity id that owns it. Combo sync and off-hand swing packets are passed to the
 * player or entity that implements the matching interface. A rejected packet is logged or silently
 * dropped and otherwise ignored.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.client.ui.screens.inventory.NPCDialogueScreen;
import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;
import fenmerex.echoes_of_avalon.common.entitiy.player.ComboCountingPlayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class EchoesOfAvalonClientPacketHandler {
    private EchoesOfAvalonClientPacketHandler() {}

    public static void handleNPCDialogueAction(final ClientDestinedNPCDialogueActionPacket packet, final IPayloadContext context) {
        // Screen and level access is queued onto the main thread; a return inside this lambda ends
        // only the queued task.
        context.enqueueWork(() -> {
            if (context.player() instanceof AbstractClientPlayer localPlayer) {
                final var mc     = Minecraft.getInstance();
                // The id is looked up in the local player's level, so an entity that is not loaded
                // on this client also counts as invalid below.
                final var entity = localPlayer.level().getEntity(packet.entityId);

                if (entity == null) {
                    EchoesOfAvalon.LOG.error("An invalid entity of id " + packet.entityId + " attempted to send a NPCDialogueAction!");
                    return;
                }

                // Receive packet and display the requested messages on screen/choices/etc
                switch (packet.action.id) {
                    case NPCDialogueAction.OPEN -> {
                        // Only one dialogue screen may be open at a time; a second OPEN is dropped
                        // rather than replacing the first, even if it comes from the same entity.
                        if (mc.screen instanceof NPCDialogueScreen dialogueScreen) {
                            EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to open a dialogue screen despite one already being active for entity of id " + dialogueScreen.entityId + "!");
                            return;
                        }

                        mc.setScreen(
                                new NPCDialogueScreen(packet.entityId, packet.action.getDialogueKeys(), packet.action.getChoiceKeys())
                        );
                    }

                    case NPCDialogueAction.CLOSE -> {
                        if (mc.screen instanceof NPCDialogueScreen npcDialogueScreen) {
                            // Entity ids must match, so one NPC cannot close another NPC's
                            // conversation.
                            if (npcDialogueScreen.entityId != packet.entityId) {
                                EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to end a dialogue screen despite not being the owner (id: " + npcDialogueScreen.entityId + ") of the currently active dialogue screen");
                                return;
                            }

                            // The screen is flagged as finished by the entity before
                            // setScreen(null) closes it.
                            npcDialogueScreen.setEntityFinishedDialogue();
                            mc.setScreen(null);
                        } else {
                            EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to end a dialogue screen despite none being active!");
                        }
                    }

                    case NPCDialogueAction.REPLY -> {
                        if (mc.screen instanceof NPCDialogueScreen npcDialogueScreen) {
                            if (npcDialogueScreen.entityId != packet.entityId) {
                                EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to reply to a dialogue screen despite not being the owner (id: " + npcDialogueScreen.entityId + ") of the currently active dialogue screen");
                                return;
                            }

                            // Both key arrays come from a REPLY action; getChoiceKeys may be null
                            // when the reply offers no choices.
                            npcDialogueScreen.receiveDialogueReply(packet.action.getDialogueKeys(), packet.action.getChoiceKeys());
                        } else {
                            EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to reply to a dialogue screen despite none being active!");
                        }
                    }

                    case NPCDialogueAction.REPEAT_CHOICES -> {
                        if (mc.screen instanceof NPCDialogueScreen npcDialogueScreen) {
                            if (npcDialogueScreen.entityId != packet.entityId) {
                                EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to reply to a dialogue screen despite not being the owner (id: " + npcDialogueScreen.entityId + ") of the currently active dialogue screen");
                                return;
                            }

                            npcDialogueScreen.presentChoicesAgain();
                        } else {
                            EchoesOfAvalon.LOG.error("Entity of id " + packet.entityId + " attempted to reply to a dialogue screen despite none being active!");
                        }
                    }

                    // CHOOSE has no case here, so it lands in this branch and is logged like any
                    // other unhandled id.
                    default -> EchoesOfAvalon.LOG.error("Unsupported NPCDialogueAction of id '" + packet.action.id + "' sent to client by entity of id " + packet.entityId + "!");
                }
            }
        });
    }

    public static void handleComboSync(final ClientDestinedComboSyncPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Both checks must pass: the player must be a client player and must also implement
            // ComboCountingPlayer; otherwise the packet is ignored.
            if (context.player() instanceof AbstractClientPlayer) {
                if (context.player() instanceof ComboCountingPlayer comboLocalPlayer) {
                    comboLocalPlayer.echoes_of_avalon$setComboCount(packet.count, packet.time);
                }
            }
        });
    }

    public static void handleSeparateOffHandSwing(final ClientDestinedSeparateSwingOffHandPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof AbstractClientPlayer player) {
                // An id missing from the level, or an entity without separate off-hand swinging,
                // is ignored silently, unlike the dialogue handler, which logs it.
                if (player.level().getEntity(packet.entityId) instanceof SeparateOffHandSwingingEntity entity) {
                    entity.echoes_of_avalon$swingOffHandSeparately(false);
                }
            }
        });
    }
}
