// Stand-in for Minecraft's server: a world folder, data pack folders, players and commands, posting
// NeoForge's server events where NeoForge posts them.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogManager.getLogger("Server");
    private final Path worldFolder;
    private final List<Path> dataPacks;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private AddServerReloadListenersEvent reloadListeners;

    public MinecraftServer(Path worldFolder, List<Path> dataPacks) {
        this.worldFolder = worldFolder;
        this.dataPacks = dataPacks;
        this.playerList = new PlayerList(this);
    }

    // Loads the data packs through the reload listeners, registers the commands and starts.
    public void start() {
        // The listeners are collected once here and reused by every reloadResources call, while
        // the game posts AddServerReloadListenersEvent and RegisterCommandsEvent again on each
        // data pack reload.
        reloadListeners = NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent());
        reloadResources();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void reloadResources() {
        ResourceManager resources = new MultiPackResourceManager("data", dataPacks);
        reloadListeners.getListeners().values().forEach(listener -> listener.onResourceManagerReload(resources));
    }

    /**
     * Only ServerStoppedEvent is posted here, while the game also posts ServerStoppingEvent before
     * it saves players and shuts down.
     */
    public void stop() {
        playerList.saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    // Joins a player as a connecting client does; a null client is a player without a game client.
    public ServerPlayer joinPlayer(String name, @Nullable Minecraft client, boolean modded) {
        NameAndId nameAndId = new NameAndId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        Connection connection = new Connection(client, modded);
        ServerPlayer player = new ServerPlayer(this, nameAndId);
        if (client != null) client.setConnection(new ClientPacketListener(connection));
        playerList.placeNewPlayer(connection, player, new CommonListenerCookie(nameAndId));
        return player;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    /**
     * This is always EMPTY here, so codecs see no registry contents, unlike the game's full
     * registry access.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, this, LevelBasedPermissionSet.OWNER, "Server");
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return false;
    }
}
