/*
 * Server-side network actions for welcome layouts: saving a layout sent by a client, pushing the
 * welcome screen and opening the editor. Each send first asks Services.network() whether the
 * player's client can receive that payload, since the payloads are registered as optional. Clients
 * without them are skipped quietly, or reported through sendEditor's return value.
 */
package net.altaria.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.Permissions;
import net.altaria.data.WelcomeScreenManager;
import net.altaria.layout.WelcomeLayout;
import net.altaria.network.packet.OpenEditorPacket;
import net.altaria.network.packet.SaveLayoutPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.network.packet.WelcomeScreenPacket;
import net.altaria.platform.Services;

public class WelcomeServerPacket {

    /**
     * Saving layouts requires the gamemaster command permission.
     */
    public static final Permission EDIT_PERMISSION = Permissions.COMMANDS_GAMEMASTER;

    public static void handleSaveLayout(ServerPlayer player, SaveLayoutPacket payload) {
        SaveResultPacket.Result result;
        // Permission is checked before anything is saved, so an unauthorised request never reaches
        // saveWorldLayout; a false return from saveWorldLayout becomes FAILED.
        if (!player.permissions().hasPermission(EDIT_PERMISSION)) {
            result = SaveResultPacket.Result.NO_PERMISSION;
        } else if (WelcomeScreenManager.saveWorldLayout(player.level().getServer(), payload.layout())) {
            result = SaveResultPacket.Result.SUCCESS;
        } else {
            result = SaveResultPacket.Result.FAILED;
        }

        // Reply only if the client can receive the result.
        if (Services.network().canSendToPlayer(player, SaveResultPacket.PACKET_ID)) {
            Services.network().sendToPlayer(player, new SaveResultPacket(result));
        }
    }

    public static void sendWelcomeScreen(ServerPlayer player, WelcomeLayout layout) {
        // Never let a command string reach a client.
        if (Services.network().canSendToPlayer(player, WelcomeScreenPacket.PACKET_ID)) {
            // The packet carries the copy returned by withoutCommands, while the commands stay on
            // the server for PlayerManagerMixin to run.
            Services.network().sendToPlayer(player, new WelcomeScreenPacket(layout.withoutCommands()));
        }
    }

    /** Returns true if the editor was sent to the player; false if their client cannot receive it. */
    public static boolean sendEditor(ServerPlayer player, WelcomeLayout layout) {
        // Unlike the welcome screen, the editor receives the layout unchanged, commands included.
        if (Services.network().canSendToPlayer(player, OpenEditorPacket.PACKET_ID)) {
            Services.network().sendToPlayer(player, new OpenEditorPacket(layout));
            return true;
        }
        return false;
    }
}
