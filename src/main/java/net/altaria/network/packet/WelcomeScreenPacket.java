/*
 * Wraps one WelcomeLayout as a custom network payload, identified by a fixed type and serialized
 * by a stream codec built over the layout's own codec.
 */
package net.altaria.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.altaria.layout.WelcomeLayout;

/** Opens the welcome screen for the given layout. */
public record WelcomeScreenPacket(WelcomeLayout layout) implements CustomPacketPayload {
    public static final Type<WelcomeScreenPacket> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("welcomescreen", "welcome_screen_packet"));
    /**
     * Writes nothing but the layout through WelcomeLayout.PACKET_CODEC, then rebuilds the record
     * from the decoded layout with the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WelcomeScreenPacket> PACKET_CODEC = StreamCodec.composite(
        WelcomeLayout.PACKET_CODEC, WelcomeScreenPacket::layout,
        WelcomeScreenPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
