// Stand-in for Minecraft's ConfirmLinkScreen: asks before opening a web link; Open records the link in the client.
package net.minecraft.client.gui.screens;

import java.net.URI;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends ConfirmScreen {
    private final URI uri;

    // The message is the URL itself; an untrusted link gets a warier question.
    public ConfirmLinkScreen(Consumer<Boolean> callback, URI uri, boolean trusted) {
        super(callback,
            Component.literal(trusted ? "Do you want to open this link?" : "Are you sure you want to open the following website?"),
            Component.literal(uri.toString()), Component.literal("Open"), Component.literal("Cancel"));
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }

    // Either answer goes back to the parent screen; Open first records the link as opened.
    public static void confirmLinkNow(Screen parent, URI uri, boolean trusted) {
        Minecraft minecraft = parent.minecraft;
        minecraft.gui.setScreen(new ConfirmLinkScreen(open -> {
            if (open) minecraft.openedLinks.add(uri);
            minecraft.gui.setScreen(parent);
        }, uri, trusted));
    }
}
