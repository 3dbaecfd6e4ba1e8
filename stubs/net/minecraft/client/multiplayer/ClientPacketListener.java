// Stand-in for Minecraft's ClientPacketListener: the client's end of its connection.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public RegistryAccess registryAccess() {
        // Always empty here, where the game gives the registries the server sent.
        return RegistryAccess.EMPTY;
    }
}
