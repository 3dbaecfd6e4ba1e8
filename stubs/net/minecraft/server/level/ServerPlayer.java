// Stand-in for Minecraft's ServerPlayer: a joined player, its connection and its permissions.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final NameAndId nameAndId;

    public ServerPlayer(MinecraftServer server, NameAndId nameAndId) {
        this.server = server;
        this.nameAndId = nameAndId;
    }

    public UUID getUUID() {
        return nameAndId.id();
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }

    public String getScoreboardName() {
        return nameAndId.name();
    }

    public ServerLevel level() {
        // Always the overworld here, whereas Minecraft returns the level the player is actually
        // in.
        return server.overworld();
    }

    public PermissionSet permissions() {
        return server.getPlayerList().getPermissions(nameAndId);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, server, permissions(), nameAndId.name());
    }

    // System messages show in the chat of the player's client.
    @Override
    public void sendSystemMessage(Component message) {
        Minecraft client = connection.getConnection().getClient();
        if (client != null) client.chat.add(message);
    }

    @Override
    public boolean acceptsSuccess() {
        // Always true in this stub, unlike Minecraft, where command feedback follows the
        // sendCommandFeedback game rule.
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }
}
