/*
 * Defines the payload that carries a whole WelcomeLayout. Its codec delegates entirely to
 * WelcomeLayout.PACKET_CODEC, and type() returns PACKET_ID so the payload can be matched to that
 * codec under the "welcomescreen" namespace.
 */
package net.altaria.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.altaria.layout.WelcomeLayout;

/** Opens the layout editor for the given layout. */
public record OpenEditorPacket(WelcomeLayout layout) implements CustomPacketPayload {
    public static final Type<OpenEditorPacket> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("welcomescreen", "open_editor_packet"));
    /**
     * The composite has a single field, so the bytes sent are exactly the layout's encoding, and
     * decoding rebuilds the record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenEditorPacket> PACKET_CODEC = StreamCodec.composite(
        WelcomeLayout.PACKET_CODEC, OpenEditorPacket::layout,
        OpenEditorPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
