// Stand-in for NeoForge's PayloadRegistrar: only what Echoes of Avalon calls.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.jspecify.annotations.Nullable;

public class PayloadRegistrar {
    private final String version;
    private final Map<CustomPacketPayload.Type<?>, Registration<?>> registrations = new LinkedHashMap<>();

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, true, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return add(new Registration<>(type, codec, false, null));
    }

    private PayloadRegistrar add(Registration<?> registration) {
        if (registrations.putIfAbsent(registration.type(), registration) != null) throw new IllegalStateException("Payload " + registration.type() + " registered twice");
        return this;
    }

    public String version() { return version; }

    public Map<CustomPacketPayload.Type<?>, Registration<?>> registrations() { return Collections.unmodifiableMap(registrations); }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, boolean toServer, @Nullable IPayloadHandler<T> handler) {}
}
