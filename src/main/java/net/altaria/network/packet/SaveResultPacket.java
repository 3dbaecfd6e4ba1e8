/*
 * Sends one of three outcomes as a custom payload. The codec writes the enum's ordinal and reads
 * it back by indexing Result.values(), and type() exposes PACKET_ID so the payload pairs with this
 * codec.
 */
package net.altaria.network.packet;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Carries the outcome of a save attempt. */
public record SaveResultPacket(Result result) implements CustomPacketPayload {
    /**
     * The wire form is the ordinal, so reordering or inserting constants changes what existing
     * numbers mean on the other side.
     */
    public enum Result { SUCCESS, NO_PERMISSION, FAILED }

    public static final Type<SaveResultPacket> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("welcomescreen", "save_result_packet"));
    /**
     * Uses a plain ByteBuf rather than a registry-aware buffer, because an enum index needs no
     * registry access.
     */
    public static final StreamCodec<ByteBuf, SaveResultPacket> PACKET_CODEC = StreamCodec.composite(
        ByteBufCodecs.idMapper(index -> Result.values()[index], Enum::ordinal), SaveResultPacket::result,
        SaveResultPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
