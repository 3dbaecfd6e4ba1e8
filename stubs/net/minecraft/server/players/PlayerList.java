// Stand-in for Minecraft's PlayerList: joins players, keeps operators and saved player data, and
// runs the injections of the mod's mixins at the points they name.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.MixinWeaver;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class PlayerList {
    private static final String SEND_PERMISSION_LEVEL = "Lnet/minecraft/server/players/PlayerList;sendPlayerPermissionLevel(Lnet/minecraft/server/level/ServerPlayer;)V";
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> operators = new HashSet<>();
    private final MixinWeaver mixins;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.mixins = new MixinWeaver(this);
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        loadPlayerData(player.nameAndId());
        connection.setPlayer(player);
        player.connection = new ServerGamePacketListenerImpl(connection);
        players.add(player);
        mixins.inject("placeNewPlayer", "INVOKE", SEND_PERMISSION_LEVEL, connection, player, cookie, new CallbackInfo("placeNewPlayer", false));
        sendPlayerPermissionLevel(player);
        mixins.inject("placeNewPlayer", "TAIL", "", connection, player, cookie, new CallbackInfo("placeNewPlayer", false));
    }

    public Optional<CompoundTag> loadPlayerData(NameAndId nameAndId) {
        // An existing file gives an empty tag and is never read, unlike Minecraft, which loads the
        // saved player NBT.
        Optional<CompoundTag> data = Files.exists(getPlayerFile(nameAndId)) ? Optional.of(new CompoundTag()) : Optional.empty();
        mixins.inject("loadPlayerData", "RETURN", "", nameAndId, new CallbackInfoReturnable<>("loadPlayerData", false, data));
        return data;
    }

    /**
     * Empty here, while Minecraft's sends the permission level to the client and resends its
     * command tree.
     */
    public void sendPlayerPermissionLevel(ServerPlayer player) {
    }

    // A leaving player's data is saved, so the next join is no first join.
    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    private void save(ServerPlayer player) {
        Path file = getPlayerFile(player.nameAndId());
        try {
            Files.createDirectories(file.getParent());
            // Writes only the name, not Minecraft's NBT player data.
            Files.writeString(file, player.getScoreboardName());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path getPlayerFile(NameAndId nameAndId) {
        return server.getWorldPath(LevelResource.ROOT).resolve("playerdata").resolve(nameAndId.id() + ".dat");
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void op(String name) {
        // Operators are kept by name only, so isOp matches by name, where Minecraft's op list is
        // keyed by profile.
        operators.add(name);
    }

    public boolean isOp(NameAndId nameAndId) {
        return operators.contains(nameAndId.name());
    }

    // Operators have the highest level, as the game's default op-permission-level gives them.
    public PermissionSet getPermissions(NameAndId nameAndId) {
        return isOp(nameAndId) ? LevelBasedPermissionSet.OWNER : LevelBasedPermissionSet.ALL;
    }
}
