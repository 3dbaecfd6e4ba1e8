/*
 * Wraps a WelcomeLayout in a custom payload. It is encoded only through
 * WelcomeLayout.PACKET_CODEC, and PACKET_ID tells it apart from the other payload ids in the same
 * "welcomescreen" namespace.
 */
package net.altaria.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.altaria.layout.WelcomeLayout;

/** Carries a layout to be saved. */
public record SaveLayoutPacket(WelcomeLayout layout) implements CustomPacketPayload {
    public static final Type<SaveLayoutPacket> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("welcomescreen", "save_layout_packet"));
    /**
     * Only the layout is written, so the receiver gets no fields other than the layout itself.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SaveLayoutPacket> PACKET_CODEC = StreamCodec.composite(
        WelcomeLayout.PACKET_CODEC, SaveLayoutPacket::layout,
        SaveLayoutPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
