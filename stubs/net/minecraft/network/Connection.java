// Stand-in for Minecraft's Connection: the in-process link between a server player and a client.
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class Connection {
    private final @Nullable Minecraft client;
    private final boolean modded;
    private @Nullable ServerPlayer player;

    // A client without the mod has none of the mod's channels.
    public Connection(@Nullable Minecraft client, boolean modded) {
        this.client = client;
        this.modded = modded;
    }

    public @Nullable Minecraft getClient() {
        return client;
    }

    public boolean isModded() {
        return modded;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }
}
