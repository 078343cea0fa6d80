/*
 * Makes the local player's separate off-hand swing reach the server. It first runs the interface's
 * default swing logic on the client, then sends a server-bound off-hand swing packet built with no
 * arguments.
 */
package fenmerex.echoes_of_avalon.mixin.client;

import fenmerex.echoes_of_avalon.common.entitiy.SeparateOffHandSwingingEntity;
import fenmerex.echoes_of_avalon.network.protocol.game.ServerDestinedSeparateSwingOffHandPacket;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin implements SeparateOffHandSwingingEntity {

    @Shadow
    @Final
    public ClientPacketListener connection;

    @Override
    public void echoes_of_avalon$swingOffHandSeparately() {
        SeparateOffHandSwingingEntity.super.echoes_of_avalon$swingOffHandSeparately();
        // The packet is sent after the local swing logic has run, whether or not that logic
        // started a new swing.
        connection.send(new ServerDestinedSeparateSwingOffHandPacket());
    }
}
