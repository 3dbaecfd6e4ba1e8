// Stand-in for Minecraft's client: one player's game, with its screen, toasts, clipboard, chat and connection.
package net.minecraft.client;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    // System messages the server sent to this player.
    public final List<Component> chat = new ArrayList<>();
    // Links the player agreed to open on a ConfirmLinkScreen.
    public final List<URI> openedLinks = new ArrayList<>();
    private final ResourceManager resourceManager;
    private @Nullable ClientPacketListener connection;

    // The first client made becomes the current one unless one was set already.
    public Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        if (instance == null) instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    // The in-process network makes a client current while it delivers a packet to it.
    public static void setInstance(@Nullable Minecraft client) {
        instance = client;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(@Nullable ClientPacketListener connection) {
        this.connection = connection;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
