/*
 * Detects players who join with no stored player data, shows them the active welcome layout and
 * runs that layout's commands. The loadPlayerData hook marks such a UUID in a set. The
 * placeNewPlayer hook, placed before sendPlayerPermissionLevel, consumes the mark, sends the
 * screen and sets a flag. A second hook at the end of placeNewPlayer reads that flag and runs the
 * commands.
 */
package net.altaria.mixin;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.altaria.WelcomeScreenMain;
import net.altaria.data.WelcomeScreenCommands;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.layout.WelcomeLayout;
import net.altaria.network.WelcomeServerPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerList.class)
public class PlayerManagerMixin {

    @Shadow
    @Mutable
    @Final
    private MinecraftServer server;

    @Unique
    private final Set<UUID> welcomeFirstJoins = ConcurrentHashMap.newKeySet();

    @Unique
    private boolean runWelcomeCommands;

    @Inject(method = "loadPlayerData", at = @At("RETURN"))
    private void loadPlayerDataMixin(NameAndId nameAndId, CallbackInfoReturnable<Optional<CompoundTag>> info) {
        // An empty Optional means nothing was saved for this player, so the join counts as a first
        // join; a non-empty result clears any stale mark.
        if (info.getReturnValue().isEmpty()) welcomeFirstJoins.add(nameAndId.id());
        else welcomeFirstJoins.remove(nameAndId.id());
    }

    @Inject(method = "placeNewPlayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/players/PlayerList;sendPlayerPermissionLevel(Lnet/minecraft/server/level/ServerPlayer;)V"))
    private void onPlayerConnectMixin(Connection connection, ServerPlayer player, CommonListenerCookie connectedClientData, CallbackInfo info) {
        boolean firstJoin = welcomeFirstJoins.remove(player.getUUID());
        // Reset before the early return so that, when no layout is active, a flag left by an
        // earlier login cannot carry into this one.
        runWelcomeCommands = false;

        Optional<WelcomeLayout> layout = WelcomeScreenManager.getActiveLayout();
        if (layout.isEmpty()) return;

        // Commands need both a first join and a non-empty list, while the screen may show on every
        // join; for example, a returning player with alwaysShowWelcomeScreen on sees the screen
        // but runs nothing.
        runWelcomeCommands = firstJoin && !layout.get().commands().isEmpty();
        if (firstJoin || WelcomeScreenMain.CONFIG.alwaysShowWelcomeScreen) {
            WelcomeServerPacket.sendWelcomeScreen(player, layout.get());
        }
    }

    @Inject(method = "placeNewPlayer", at = @At("TAIL"))
    private void onPlayerConnectTailMixin(Connection connection, ServerPlayer player, CommonListenerCookie connectedClientData, CallbackInfo info) {
        if (runWelcomeCommands) {
            runWelcomeCommands = false;
            // The layout is looked up again here, and if none is active by now nothing runs.
            WelcomeScreenManager.getActiveLayout().ifPresent(layout ->
                    WelcomeScreenCommands.runCommands(server, player, layout.commands()));
        }
    }
}
