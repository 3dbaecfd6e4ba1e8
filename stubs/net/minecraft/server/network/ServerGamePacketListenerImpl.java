// Stand-in for Minecraft's server-side packet listener, with NeoForge's channel check.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    // A client with the mod has each channel the mod registered, one without it none.
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return connection.isModded() && NetworkRegistry.get(type) != null;
    }
}
