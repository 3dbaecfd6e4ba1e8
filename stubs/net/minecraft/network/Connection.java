// Stand-in for Minecraft's Connection: the in-process link between a server player and a client.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class Connection {
    private final @Nullable Minecraft client;
    private final boolean modded;
    private @Nullable ServerPlayer player;
    private @Nullable List<Runnable> held;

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

    // While held, what the client sends waits, as on a slow link, until release() delivers it in order.
    public void hold() {
        held = new ArrayList<>();
    }

    public void release() {
        List<Runnable> packets = held;
        held = null;
        if (packets != null) packets.forEach(Runnable::run);
    }

    public void send(Runnable delivery) {
        if (held != null) held.add(delivery);
        else delivery.run();
    }
}
