/*
 * Client-side actions for the three server-to-client payloads. The welcome payload opens the
 * welcome screen, the editor payload opens the editor, and a save result goes to the open editor.
 */
package net.altaria.network;

import net.minecraft.client.Minecraft;
import net.altaria.network.packet.OpenEditorPacket;
import net.altaria.network.packet.SaveResultPacket;
import net.altaria.network.packet.WelcomeScreenPacket;
import net.altaria.screen.WelcomeScreen;
import net.altaria.screen.editor.WelcomeEditorScreen;

public class WelcomeClientPacket {

    public static void handleWelcomeScreen(WelcomeScreenPacket payload) {
        Minecraft.getInstance().gui.setScreen(new WelcomeScreen(payload.layout()));
    }

    public static void handleOpenEditor(OpenEditorPacket payload) {
        Minecraft.getInstance().gui.setScreen(new WelcomeEditorScreen(payload.layout()));
    }

    public static void handleSaveResult(SaveResultPacket payload) {
        Minecraft client = Minecraft.getInstance();
        // The pattern binds the editor only when it is the current screen; any other screen, or
        // none, takes the toast path.
        if (client.gui.screen() instanceof WelcomeEditorScreen editor) {
            editor.onSaveResult(payload.result());
        } else {
            // The editor is no longer open -- still tell the player.
            WelcomeEditorScreen.showSaveResultToast(client, payload.result());
        }
    }
}
