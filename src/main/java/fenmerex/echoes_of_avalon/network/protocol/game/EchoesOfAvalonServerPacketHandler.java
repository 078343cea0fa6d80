/*
 * Applies server-bound packets for the player who sent them, queued onto the main thread via
 * enqueueWork. Dialogue actions are accepted only for a Merlin entity whose current target is that
 * same player, and only CLOSE and CHOOSE are acted on. Off-hand swing packets make the sending
 * player swing and refresh their last action time.
 */
package fenmerex.echoes_of_avalon.network.protocol.game;

import fenmerex.echoes_of_avalon.common.EchoesOfAvalon;
import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;
import fenmerex.echoes_of_avalon.common.entitiy.npc.Merlin;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class EchoesOfAvalonServerPacketHandler {
    private EchoesOfAvalonServerPacketHandler() {}

    public static void handleNPCDialogueAction(final ServerDestinedNPCDialogueActionPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                final var entity = serverPlayer.level().getEntity(packet.entityId);

                if (!(entity instanceof Merlin npc)) {
                    EchoesOfAvalon.LOG.error("Attempted to send a NPCDialogueAction to an invalid entity of id " + packet.entityId + "!");
                    return;
                }

                // Reference comparison: the NPC's target must be this exact player object, so a
                // client cannot steer a conversation held with another player.
                if (npc.getEntityTarget() != serverPlayer) {
                    EchoesOfAvalon.LOG.error("Client '" + serverPlayer.getDisplayName().getString() + "' attempted to end an NPC Dialogue for an entity of id " + packet.entityId + " that wasn't talking with them!");
                    return;
                }

                // Receive packet and react accordingly
                switch (packet.action.id) {
                    case NPCDialogueAction.CLOSE                    -> npc.endDialogue(packet.action.hasLeftWithPendingDialogue(), packet.action.hasLeftWithoutChoosing());
                    case NPCDialogueAction.CHOOSE                   -> npc.receiveDialogueChoice(packet.action.getChoice());

                    // OPEN, REPLY and REPEAT_CHOICES have no case here, so they are only logged.
                    default -> EchoesOfAvalon.LOG.error("Unsupported NPCDialogueAction of id '" + packet.action.id + "' sent to server entity of id " + packet.entityId + "!");
                }
            }
        });
    }

    public static void handleSeparateOffHandSwing(final ServerDestinedSeparateSwingOffHandPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                // Only the sending player is swung; the packet's fields are not read.
                // resetLastActionTime counts the swing as player activity for the idle timeout.
                if (context.player() instanceof SeparateOffHandSwingingEntity entity) {
                    serverPlayer.resetLastActionTime();

                    entity.echoes_of_avalon$swingOffHandSeparately();
                }
            }
        });
    }
}
