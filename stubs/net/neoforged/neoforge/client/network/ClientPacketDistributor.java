// Stand-in for NeoForge's ClientPacketDistributor: client-to-server payloads, delivered in process to
// the server player of the current client's connection.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null || !connection.getConnection().isModded()) {
            throw new IllegalStateException("No server channel " + payload.type().id());
        }
        connection.getConnection().send(() -> NetworkRegistry.deliver(payload, false, connection.getConnection().getPlayer()));
    }
}
