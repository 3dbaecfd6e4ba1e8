// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permissions, and where
// its output goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
    private final CommandSource source;
    private final @Nullable ServerPlayer player;
    private final MinecraftServer server;
    private final PermissionSet permissions;
    private final String name;

    public CommandSourceStack(CommandSource source, @Nullable ServerPlayer player, MinecraftServer server, PermissionSet permissions, String name) {
        this.source = source;
        this.player = player;
        this.server = server;
        this.permissions = permissions;
        this.name = name;
    }

    public CommandSourceStack withSource(CommandSource source) {
        return new CommandSourceStack(source, player, server, permissions, name);
    }

    public CommandSourceStack withPermission(PermissionSet permissions) {
        return new CommandSourceStack(source, player, server, permissions, name);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    // A broadcast success also reaches the other operators online, as "[name: message]".
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (source.acceptsSuccess()) source.sendSystemMessage(message.get());
        if (broadcastToAdmins && source.shouldInformAdmins()) {
            // Every other operator online gets plain text here, with no game rule checked, where
            // the game sends a translated grey italic message only while sendCommandFeedback is
            // on.
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != player && server.getPlayerList().isOp(other.nameAndId())) {
                    other.sendSystemMessage(Component.literal("[" + name + ": " + message.get().getString() + "]"));
                }
            }
        }
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) source.sendSystemMessage(message);
    }
}
