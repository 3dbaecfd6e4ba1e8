// Stand-in for NeoForge's PacketDistributor: server-to-client payloads, delivered in process to the
// player's client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = player.connection.getConnection().getClient();
        if (!player.connection.hasChannel(payload.type()) || client == null) {
            throw new IllegalStateException(player.getScoreboardName() + " has no channel " + payload.type().id());
        }
        Minecraft previous = Minecraft.getInstance();
        Minecraft.setInstance(client);
        try {
            // Runs the client handler at once on this thread, where NeoForge sends the payload
            // over the network.
            NetworkRegistry.deliver(payload, true, null);
        } finally {
            Minecraft.setInstance(previous);
        }
    }
}
