package net.altaria.platform.services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * sendToPlayer goes from server to client, and sendToServer goes from client to server.
 */
public interface INetworkHelper {
    /** Whether the server can send {@code type} to this player. */
    boolean canSendToPlayer(ServerPlayer player, CustomPacketPayload.Type<?> type);

    void sendToPlayer(ServerPlayer player, CustomPacketPayload packet);

    void sendToServer(CustomPacketPayload packet);
}
