// Stand-in for NeoForge's NetworkRegistry: the registered payloads, and their in-process delivery,
// which encodes a payload with its registered codec, decodes it and calls the other side's handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jetbrains.annotations.Nullable;

public class NetworkRegistry {
    private static final Map<Identifier, Payload<?>> PAYLOADS = new HashMap<>();
    private static final Map<Identifier, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();

    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         String version, boolean optional, boolean toClient, @Nullable IPayloadHandler<T> serverHandler) {
    }

    static void register(Payload<?> payload) {
        PAYLOADS.put(payload.type().id(), payload);
    }

    public static <T extends CustomPacketPayload> void registerClientHandler(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        CLIENT_HANDLERS.put(type.id(), handler);
    }

    public static @Nullable Payload<?> get(CustomPacketPayload.Type<?> type) {
        return PAYLOADS.get(type.id());
    }

    public static @Nullable IPayloadHandler<?> getClientHandler(CustomPacketPayload.Type<?> type) {
        return CLIENT_HANDLERS.get(type.id());
    }

    // Sends the payload through its codec to the handler of the side it goes to.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, @Nullable Player sender) {
        Payload<T> registered = (Payload<T>) get(payload.type());
        IPayloadHandler<T> handler = (IPayloadHandler<T>) (toClient ? getClientHandler(payload.type()) : registered == null ? null : registered.serverHandler());
        if (registered == null || registered.toClient() != toClient || handler == null) {
            throw new IllegalStateException("No handler for payload " + payload.type().id());
        }
        // The buffer has an empty registry access, not the connection's, so codecs that read
        // registries find none.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        try {
            registered.codec().encode(buffer, payload);
            T received = registered.codec().decode(buffer);
            // Client-bound deliveries pass a null sender, so context.player() is null there,
            // unlike NeoForge, where it gives the client's player.
            handler.handle(received, () -> sender);
        } finally {
            buffer.release();
        }
    }
}
